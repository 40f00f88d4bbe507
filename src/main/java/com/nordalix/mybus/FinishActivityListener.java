/*
 * Button listener for the account-info dialog built by ModifyInfoHandler; it finishes the activity
 * that handler serves.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

	final ModifyInfoHandler handler;
	
	FinishActivityListener(ModifyInfoHandler handler) {
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
	
}
