/*
 * Paging hook for the result list: while pageNum is below pageCount it moves to the next page,
 * starts the POI search and shows the loading footer; with pageNum 3 of 3 it does nothing.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

import com.nordalix.mybus.defines.MyListView;

class LoadMoreListener
  implements MyListView.OnLoadMoreListener
{
  final PoiSearchActivity activity;

  LoadMoreListener(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public void onLoadMore()
  {
    if (this.activity.pageNum < this.activity.pageCount)
    {
      this.activity.pageNum++;
      this.activity.startPoiSearch();
      this.activity.resultListView.setRefreshFooterVisibility(View.VISIBLE);
    }
  }
}
