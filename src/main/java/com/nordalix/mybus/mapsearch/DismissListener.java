/*
 * Dialog click callback with an empty body; it holds no state at all.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;

class DismissListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
