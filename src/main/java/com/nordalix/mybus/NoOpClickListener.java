/*
 * Dialog button listener whose click handler is empty, so pressing the button changes no state.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;

	NoOpClickListener(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
