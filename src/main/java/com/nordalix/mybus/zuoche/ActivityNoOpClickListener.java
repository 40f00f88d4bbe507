/*
 * A dialog button listener that keeps the ZuoCheDianZiQuanActivity given to its constructor and
 * takes no action when its button is clicked.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class ActivityNoOpClickListener implements DialogInterface.OnClickListener
{
	  
	final ZuoCheDianZiQuanActivity activity;
	
	ActivityNoOpClickListener(ZuoCheDianZiQuanActivity activity)
	{
		this.activity = activity;
		  
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	
	}

}
