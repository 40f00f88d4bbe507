/*
 * Dialog button that opens the offline map screen; the map search activity is not finished and
 * stays open beneath it.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybus.OfflineMapActivity;

class OpenOfflineMapListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity activity;
  
  OpenOfflineMapListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, OfflineMapActivity.class);
    this.activity.startActivity(localIntent);
  }
}
