/*
 * Dialog button listener that opens the register activity through AppConfig, using the
 * MainTabHostActivity passed to its constructor as the context.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

class ConfirmActionClickListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;

	ConfirmActionClickListener(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.openRegisterActivity(activity);
	}
}
