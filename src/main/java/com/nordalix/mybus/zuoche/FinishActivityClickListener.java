/*
 * Dialog button listener that calls finish on the ZuoCheDianZiQuanActivity given at construction,
 * closing that screen when the button is clicked.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener 
{
  
	final ZuoCheDianZiQuanActivity activity;
	
	FinishActivityClickListener(ZuoCheDianZiQuanActivity activity)
	{
		this.activity = activity; 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { 
 
    	activity.finish();
	 

	}

}
