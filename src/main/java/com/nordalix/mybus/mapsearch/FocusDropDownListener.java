/*
 * Closes the search field's drop-down when the watched view gains focus; losing focus leaves the
 * drop-down as it is.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

class FocusDropDownListener
  implements View.OnFocusChangeListener
{
  final PoiSearchActivity activity;

  FocusDropDownListener(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.searchEdit.dismissDropDown();
  }
}
