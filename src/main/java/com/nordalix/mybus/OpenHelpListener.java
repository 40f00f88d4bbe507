package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

/**
 * Opens the help screen from the More screen.
 */
class OpenHelpListener implements View.OnClickListener {

	final MoreActivity activity;
	
	OpenHelpListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpActivity.class);
		activity.startActivity(intent);
	}
	
}
