/*
 * Cancel button of the leave dialog. It does nothing, so the station board and its watcher keep
 * running; the activity field is not read.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
	final ZuoCheZhanPaiActivity activity;
	
	NoOpClickListener( ZuoCheZhanPaiActivity activity )
	{
		super();
		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		;
	}

}
