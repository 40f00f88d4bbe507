/*
 * Confirm button of a login prompt in MoreActivity; it opens the registration screen through
 * AppConfig.openRegisterActivity.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

class MoreLoginConfirmListener implements DialogInterface.OnClickListener {

	final MoreActivity activity;
	
	MoreLoginConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.openRegisterActivity(activity);
	}
	
}
