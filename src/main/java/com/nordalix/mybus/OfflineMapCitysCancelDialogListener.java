/*
 * Dialog button listener with an empty onClick: pressing the button changes nothing in the
 * activity beyond the dialog closing.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class OfflineMapCitysCancelDialogListener implements DialogInterface.OnClickListener {
	final OfflineMapCitysActivity activity;

	OfflineMapCitysCancelDialogListener(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
