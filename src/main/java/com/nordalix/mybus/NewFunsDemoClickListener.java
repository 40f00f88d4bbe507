package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

/**
 * Opens the new features demo screen.
 */
class NewFunsDemoClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	NewFunsDemoClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		Intent i = new Intent(activity, NewFunsDemoActivity.class);
		activity.startActivity(i);
	}
}
