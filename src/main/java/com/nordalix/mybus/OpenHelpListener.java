/*
 * Opens HelpActivity from any activity passed in, using an explicit intent without flags.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class OpenHelpListener implements View.OnClickListener {

	final android.app.Activity activity;
	
	OpenHelpListener(android.app.Activity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpActivity.class);
		activity.startActivity(intent);
	}
	
}
