/*
 * Click handler that opens AboutActivity from the main tab host activity, starting it for a result
 * under request code 1.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	AboutClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
