/*
 * Closes the drop-down list of the activity's search field on any click of the view it is attached
 * to.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

class DropDownDismisser implements View.OnClickListener
{
  final PoiSearchActivity activity;

  DropDownDismisser(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.searchEdit.dismissDropDown();
  }
}
