/*
 * Click handler that calls the main activity's refresh, ignoring which view was clicked.
 */
package com.nordalix.mybus;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	RefreshClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) { activity.refresh(); }
}
