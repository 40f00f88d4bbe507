/*
 * Data set observer that, on both change and invalidation, rebuilds the activity's items with
 * fillRouteHistory and tells historyAdapter to redraw before passing the event on.
 */
package com.nordalix.mybus.mapsearch;

import android.database.DataSetObserver;

class PoiAdapterObserver extends DataSetObserver
{
  final PoiSearchActivity activity;
  
  PoiAdapterObserver(PoiSearchActivity poiSearchActivity)
  {
    
    this.activity = poiSearchActivity;
  }

  public void onChanged()
  {
   activity.fillRouteHistory();
   activity.historyAdapter.notifyDataSetChanged();
    super.onChanged();
  }

  public void onInvalidated()
  {
   activity.fillRouteHistory();
   activity.historyAdapter.notifyDataSetChanged();
    super.onInvalidated();
  }
}
