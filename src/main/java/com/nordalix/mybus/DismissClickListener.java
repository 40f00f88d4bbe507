/*
 * Dialog button listener whose click handler does nothing and leaves all state unchanged.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final MainTabHostActivity activity;

	DismissClickListener(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
