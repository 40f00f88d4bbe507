/*
 * Dialog button listener whose click handler performs no action and changes no state.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final android.app.Activity activity;

	CancelClickListener(android.app.Activity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
