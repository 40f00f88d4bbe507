/*
 * Dialog click callback whose body is empty, so this choice runs no code of its own beyond keeping
 * the activity.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;

class DismissOfflineTipListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity activity;
  
  DismissOfflineTipListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
