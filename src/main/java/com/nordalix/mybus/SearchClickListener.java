/*
 * Click handler that calls the static openSearch on MainTabHostActivity, passing the owning
 * activity.
 */
package com.nordalix.mybus;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	SearchClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) { MainTabHostActivity.openSearch(activity); }
}
