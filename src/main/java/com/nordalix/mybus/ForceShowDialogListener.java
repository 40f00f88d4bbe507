/*
 * Closes the dialog even if an earlier handler set its mShowing field false to keep it open. It
 * sets the field, found on the dialog's superclass, back to true and then dismisses. If the lookup
 * fails, the error is printed and dismiss is skipped.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class ForceShowDialogListener implements DialogInterface.OnClickListener
{
	 ForceShowDialogListener(ZhanZhanParamActivity activity)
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
