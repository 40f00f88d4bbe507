/*
 * Opens BusinessActivity from any activity. REORDER_TO_FRONT brings an existing instance in the
 * task forward instead of stacking a new one.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class OpenBusinessListener implements View.OnClickListener {

	final android.app.Activity activity;
	
	OpenBusinessListener(android.app.Activity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, BusinessActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
	
}
