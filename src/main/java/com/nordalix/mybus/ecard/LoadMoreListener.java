/*
 * Fetches the next page of records when the list asks for more. hasMore acts as a one-shot gate.
 * It is cleared before the request, so repeated callbacks do nothing until SearchResultTask sets
 * it back after the 2101 reply. pageIndex is raised before requestRecords is called.
 */
package com.nordalix.mybus.ecard;

import android.view.View;

import com.nordalix.mybus.defines.MyListView;

class LoadMoreListener implements MyListView.OnLoadMoreListener {
    
    final ECardSearchActivity activity;
    
    LoadMoreListener(ECardSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore) {
          activity.hasMore = false;
          activity.pageIndex++;
          activity.requestRecords();
          activity.recordsListView.setRefreshFooterVisibility(View.VISIBLE);
        }
      }
}
