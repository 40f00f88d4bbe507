/*
 * Opens SettingActivity from MoreActivity with an explicit intent, starting it on each click.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class OpenSettingListener implements View.OnClickListener {

	final MoreActivity activity;
	
	OpenSettingListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, SettingActivity.class);
		activity.startActivity(intent);	
	}
	
}
