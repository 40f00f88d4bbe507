/*
 * Click handler that opens SettingActivity from the main tab host activity with a plain explicit
 * intent, expecting no result.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	SettingClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, SettingActivity.class);
		activity.startActivity(intent);
	}
}
