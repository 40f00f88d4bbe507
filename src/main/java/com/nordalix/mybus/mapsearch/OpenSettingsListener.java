/*
 * On click, turns tips off globally, calls the activity's toggleTraffic, redraws the map overlays,
 * and then saves the parameters through ParamStore so the changed flag is written out.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class OpenSettingsListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity activity;
  
  OpenSettingsListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AppConfig.isTipEnabled = false;
    this.activity.toggleTraffic();
    this.activity.reloadMapOverlays();
    ParamStore.save(this.activity);
  }
}
