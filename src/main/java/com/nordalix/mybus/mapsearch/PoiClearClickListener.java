/*
 * Clear button handler: calls clearHistory for the activity's current historyKind, then
 * refreshHistory, so the list reflects the emptied store.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

class PoiClearClickListener
  implements View.OnClickListener
{
  final PoiSearchActivity activity;

  PoiClearClickListener(PoiSearchActivity poiSearchActivity)
  {
    
    this.activity = poiSearchActivity;
  }

  public void onClick(View paramView)
  {
   activity.clearHistory(activity, activity.historyKind);
   activity.refreshHistory(activity);
  }
}
