/*
 * Stores the selected spinner item's id as AppConfig.minSearchChars and saves the parameters at
 * once. The id goes through a string and is parsed back to an int; with an adapter whose ids equal
 * positions, picking the third entry gives id 2 and minSearchChars 2.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class SpinnerSelectionListener
  implements AdapterView.OnItemSelectedListener
{
  final NearByActivity activity;
  
  SpinnerSelectionListener(NearByActivity nearByActivity)
  {
    
    this.activity = nearByActivity;
  }

  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    AppConfig.minSearchChars = Integer.parseInt(new StringBuilder(String.valueOf(((Spinner)paramAdapterView).getSelectedItemId())).toString());
    ParamStore.save(this.activity);
  }

  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
