/*
 * Dialog click callback with an empty body; choosing it runs no code of its own and only holds the
 * activity.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;

class ExitCancelListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity activity;
  
  ExitCancelListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
