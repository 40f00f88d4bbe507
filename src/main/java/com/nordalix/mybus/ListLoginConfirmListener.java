/*
 * Confirm button of a login prompt in MoreListActivity; it opens the registration screen through
 * AppConfig.openRegisterActivity.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

class ListLoginConfirmListener implements DialogInterface.OnClickListener {

	final MoreListActivity activity;
	
	ListLoginConfirmListener(MoreListActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.openRegisterActivity(activity);
	}
	
}
