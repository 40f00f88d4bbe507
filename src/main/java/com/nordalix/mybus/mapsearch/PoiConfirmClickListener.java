/*
 * Confirm button handler that only calls the activity's startSearch, the same action as the search
 * button.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

class PoiConfirmClickListener
  implements View.OnClickListener
{
  final PoiSearchActivity activity;

  PoiConfirmClickListener(PoiSearchActivity poiSearchActivity)
  {
    
    this.activity = poiSearchActivity;
  }

  public void onClick(View paramView)
  {
   activity.startSearch();
  }
}
