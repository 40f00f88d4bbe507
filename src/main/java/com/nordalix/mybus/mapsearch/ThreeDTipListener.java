/*
 * Dialog click callback whose body is empty, so choosing it runs no code of its own beyond holding
 * the activity.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;

class ThreeDTipListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity activity;
  
  ThreeDTipListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
