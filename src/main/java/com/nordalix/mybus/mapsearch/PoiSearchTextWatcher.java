/*
 * After each edit to the search box, resets paging and the previous results, copies the text into
 * the route and station fields, and switches between the result list and the history view. For
 * list types other than 1 and 2 it enables load-more and starts a POI search.
 */
package com.nordalix.mybus.mapsearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class PoiSearchTextWatcher implements TextWatcher
{
  final PoiSearchActivity activity;

  PoiSearchTextWatcher(PoiSearchActivity poiSearchActivity)
  {
    
    this.activity = poiSearchActivity;
  }

  public void afterTextChanged(Editable paramEditable)
  {
    try
    {
      activity.pageNum = 0;
      activity.pageCount = 0;
      activity.historyItems = new ArrayList();
      activity.poiResult = null;
      String text = activity.searchEdit.getText().toString();
      activity.routeEdit.setText(text);
      activity.stationEdit.setText(text);
      // listType 1 always shows the result list; otherwise an empty query shows history, so
      // clearing the box brings the history back.
      if (activity.listType == 1)
      {
        activity.resultListView.setVisibility(View.VISIBLE);
        activity.historyLayout.setVisibility(View.GONE);
      }
      else if ("".equals(text)) 
      {
        activity.resultListView.setVisibility(View.GONE);
        activity.historyLayout.setVisibility(View.VISIBLE);
      }
      else
      {
          activity.resultListView.setVisibility(View.VISIBLE);
          activity.historyLayout.setVisibility(View.GONE);
      }   

      if ((activity.listType == 1) || (activity.listType == 2))
        activity.resultListView.setLoadMoreEnabled(false);
      else
      {
        activity.resultListView.setLoadMoreEnabled(true);
        activity.startPoiSearch();
      }
      

      // The refresh footer is hidden after every edit, whichever branch ran above.
      activity.resultListView.setRefreshFooterVisibility(View.GONE);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
  }

  public void onTextChanged(CharSequence charSequence, int start, int before,
      int count) {
  }
}
