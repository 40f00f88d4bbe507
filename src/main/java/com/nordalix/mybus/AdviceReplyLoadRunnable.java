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
            if (activity.requestCode != 151) {
                return;
            }
            // Reply count is reset and the check is logged even when the response is empty.
            AdviceActivity.newReplyCount = 0;
            new ActionLogger(activity).log(AppConfig.newTipCheckedAction);
            activity.hideProgress();
            if (activity.responseData != null && activity.responseData.length != 0) {
                activity.replyList = VersionedItemList.fromBytes(activity.responseData);
                activity.refreshReplies();
                activity.loaded = true;
                // A page shorter than pageSize is the last one; e.g. pageSize 10 with 7 items
                // stops paging.
                if (activity.replyList.getItems().size() < activity.pageSize) {
                    activity.replyAdapter.setHasMore(false);
                    activity.allLoaded = true;
                }
            }
            // Set again so an empty response also counts as loaded.
            activity.loaded = true;
            activity.replyAdapter.onLoadComplete();
        } catch (Exception e) {
            // Any parse or UI error closes the screen.
            activity.finish();
        }
    }
}
