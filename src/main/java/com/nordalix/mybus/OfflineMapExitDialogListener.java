/*
 * Dialog listener that finishes the offline map activity, whichever dialog button it is attached
 * to.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class OfflineMapExitDialogListener implements DialogInterface.OnClickListener {
	final OfflineMapActivity activity;

	OfflineMapExitDialogListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
