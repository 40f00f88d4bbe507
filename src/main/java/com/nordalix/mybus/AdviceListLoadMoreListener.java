/*
 * Handles the list's load-more callback. It clears loadMoreEnabled as a one-shot guard, advances
 * the page index and asks the activity to load data. Later callbacks do nothing until the activity
 * enables loading again.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.MyListView;

class AdviceListLoadMoreListener implements MyListView.OnLoadMoreListener {
    final AdviceAndReplyActivity activity;

    AdviceListLoadMoreListener(AdviceAndReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (this.activity.loadMoreEnabled) {
            this.activity.loadMoreEnabled = false;
            this.activity.pageIndex++;
            this.activity.loadData();
        }
    }
}
