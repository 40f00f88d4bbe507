/*
 * Turns a bus-line response stored on PoiSearchActivity into rows of its history list. After
 * closing the progress dialog, it acts only when the search was not aborted, responseType equals
 * 25 and responseData holds at least one byte; each parsed LineDetail becomes a map with the line
 * under BusLineVer2 and a HistoryItem under RowItem.
 */
package com.nordalix.mybus.mapsearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.LineDetailList;
import com.nordalix.mybus.history.HistoryItem;

class BusLineLoader
  implements Runnable
{
  final PoiSearchActivity activity;

  BusLineLoader(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    this.activity.dismissProgress();
    try
    {
      if ((!this.activity.searchAborted) && (this.activity.responseType == 25) && (this.activity.responseData != null) && (this.activity.responseData.length != 0))
      {
        Vector<LineDetail> lines = LineDetailList.fromBytes(this.activity.responseData).getItems();
        // An empty line list leaves the previous historyItems in place; only a non-empty one
        // replaces it with a fresh list.
        if (lines.size() > 0)
          this.activity.historyItems = new ArrayList();
        for (int j = 0; j < lines.size(); j++)
        {
          LineDetail lineDetail = lines.elementAt(j);
          Map map = new HashMap();
          HistoryItem historyItem = new HistoryItem();
          historyItem.setUrl("RouteType");
          // Row titles come from routeAdapter at the same index, so it needs at least as many
          // items as there are lines; an exception stops the loop silently and keeps the rows
          // already added.
          historyItem.setTitle(this.activity.routeAdapter.getItem(j).toString());
          map.put("BusLineVer2", lineDetail);
          map.put("RowItem", historyItem);
          this.activity.historyItems.add(map);
          this.activity.historyAdapter.notifyDataSetChanged();
        }
      }
    }
    catch (Exception e)
    {
    }
  }
}
