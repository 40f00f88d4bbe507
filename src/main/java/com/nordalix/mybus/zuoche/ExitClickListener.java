/*
 * Confirm button of the leave dialog. Finishing the activity triggers its onDestroy, which clears
 * the running flag and so ends the watcher loop.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
	final ZuoCheZhanPaiActivity activity;
	
	ExitClickListener( ZuoCheZhanPaiActivity activity )
	{
		super();
		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 退出
		activity.finish();			
	}

}
