/*
 * Dialog button handler with an empty body; the button press has only the dialog's default closing
 * effect.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener
{
	  IgnoreDialogListener(ZhanZhanParamActivity activity)
     {
		 this.activity = activity;
     }
	  
      public void onClick( final DialogInterface dialog, final int which )
      {

      }

      final ZhanZhanParamActivity activity;
}
