/*
 * Search button handler; it only calls startSearch, the same method the confirm button listener
 * calls.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

class PoiSearchClickListener
  implements View.OnClickListener
{
  final PoiSearchActivity activity;

  PoiSearchClickListener(PoiSearchActivity paramMapSearchActivity)
  {
    
    this.activity = paramMapSearchActivity;
  }

  public void onClick(View paramView)
  {
   activity.startSearch();
  }
}
