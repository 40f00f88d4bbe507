/*
 * Data set observer that, on both change and invalidation, rebuilds the activity's items with
 * fillStationHistory and tells historyAdapter to redraw before passing the event on.
 */
package com.nordalix.mybus.mapsearch;

import android.database.DataSetObserver;

class PoiListObserver extends DataSetObserver
{
  final PoiSearchActivity activity;
  
  PoiListObserver(PoiSearchActivity poiSearchActivity)
  {
    
    this.activity = poiSearchActivity;
  }

  public void onChanged()
  {
   activity.fillStationHistory();
   activity.historyAdapter.notifyDataSetChanged();
    super.onChanged();
  }

  public void onInvalidated()
  {
   activity.fillStationHistory();
   activity.historyAdapter.notifyDataSetChanged();
    super.onInvalidated();
  }
}
