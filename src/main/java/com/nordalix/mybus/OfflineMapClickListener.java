package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

/**
 * Opens the offline map with a plain start, with no result expected.
 */
class OfflineMapClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	OfflineMapClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, OfflineMapActivity.class);
		activity.startActivity(intent);
	}
}
