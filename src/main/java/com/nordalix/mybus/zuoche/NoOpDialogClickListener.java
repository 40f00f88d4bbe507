/*
 * A dialog button listener that keeps the ZuoCheDianZiQuanActivity from its constructor and takes
 * no action on click.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener 
{
	
	final ZuoCheDianZiQuanActivity activity;
	
	NoOpDialogClickListener(ZuoCheDianZiQuanActivity activity)
	{
		this.activity = activity; 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	 
	}

}
