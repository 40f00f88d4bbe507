/*
 * Dialog button listener whose click does nothing, leaving only the dialog's own dismiss behavior.
 */
package com.nordalix.mybus.ecard;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final JxECardBigMainActivity activity;

	NoOpDialogListener(JxECardBigMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
