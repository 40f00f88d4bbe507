/*
 * Opens the keyword input's suggestion drop-down whenever that field gains focus; losing focus
 * leaves the drop-down as it is.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

class AutoCompleteFocusListener
  implements View.OnFocusChangeListener
{
  final NearByActivity activity;
  
  AutoCompleteFocusListener(NearByActivity nearByActivity)
  {
    
    this.activity = nearByActivity;
  }

  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean) {
         activity.keywordInput.showDropDown();
    }
  }
}
