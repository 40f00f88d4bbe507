/*
 * Sets the dialog's mShowing field true and dismisses, so the dialog closes even after an earlier
 * handler set the field false to keep it shown. If the field cannot be found, the error is printed
 * and dismiss is skipped.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class KeepDialogOpenListener implements DialogInterface.OnClickListener
{
	KeepDialogOpenListener(ZhanZhanParamActivity activity)
	{
		 this.activity = activity;
	}
	
	 public void onClick( final DialogInterface dialog, final int which )
     {
    	try
		{
    	   	Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
    	   	
    	   	field.setAccessible(true);
    	   	
    	   	field.set(dialog,true);
    	   	
    	   	dialog.dismiss();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
     }

     final ZhanZhanParamActivity activity;
}
