/*
 * Acts only when the activity's stored response type is 151; it then resets the shared static
 * advice index, logs the checked action and hides progress before it touches the reply bytes.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.VersionedItemList;

/**
 * Handles the response to request 151: parses the replies and updates the
 * adapter; finishes the activity on any error.
 */
class AdviceReplyLoadRunnable implements Runnable {
    final AdviceAndReplyActivity activity;
    AdviceReplyLoadRunnable(AdviceAndReplyActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        try {
            if (activity.responseType != 151) {
                return;
            }
            AdviceActivity.currentIndex = 0;
            new ActionLogger(activity).sendAction(AppConfig.newTipCheckedAction);
            activity.dismissProgress();
            // A null or empty reply keeps the current adviceManager but still re-enables loading
            // and refreshes the no-data footer below.
            if (activity.responseData != null && activity.responseData.length != 0) {
                activity.adviceManager = VersionedItemList.fromBytes(activity.responseData);
                activity.refreshAdvices();
                activity.loadMoreEnabled = true;
                // A short page, for example 7 items with a pageSize of 10, turns off load-more and
                // sets allLoaded; exactly 10 items keeps paging on.
                if (activity.adviceManager.getItems().size() < activity.pageSize) {
                    activity.listView.setLoadMoreEnabled(false);
                    activity.allLoaded = true;
                }
            }
            activity.loadMoreEnabled = true;
            activity.listView.updateNoDataFooter();
        } catch (Exception e) {
            activity.finish();
        }
    }
}
