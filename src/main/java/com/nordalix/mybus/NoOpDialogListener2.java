/*
 * Dialog button handler with an empty body, so the button press has only the dialog's default
 * effect of closing.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener
{
	 NoOpDialogListener2(ZhanZhanParamActivity activity)
     {
 		 this.activity = activity;
     }
	 
     public void onClick( final DialogInterface dialog, final int which )
     {
    	 
     }

     final ZhanZhanParamActivity activity;
}
