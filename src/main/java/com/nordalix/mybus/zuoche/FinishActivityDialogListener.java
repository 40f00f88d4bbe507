/*
 * Dialog button listener that finishes the ZuoCheDianZiQuanActivity it was built with as soon as
 * its button is clicked.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class FinishActivityDialogListener implements DialogInterface.OnClickListener
{
	final ZuoCheDianZiQuanActivity activity;
	FinishActivityDialogListener(ZuoCheDianZiQuanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
