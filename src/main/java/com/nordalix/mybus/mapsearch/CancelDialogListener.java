/*
 * Dialog click callback whose body is empty, so choosing it runs no code of its own; it just keeps
 * the activity reference.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;

class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity activity;
  
  CancelDialogListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
