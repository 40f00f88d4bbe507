/*
 * Dialog button listener with an empty onClick, so the activity is left as it was and only the
 * dialog closes.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class OfflineMapCitysDialogNoOpListener implements DialogInterface.OnClickListener {
	final OfflineMapCitysActivity activity;

	OfflineMapCitysDialogNoOpListener(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
