/*
 * Dialog button listener holding a MainTabHostActivity reference; its click handler does nothing.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

	final MainTabHostActivity activity;

	NoOpDialogListener(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
