/*
 * Click handler that delegates to the main activity's openQuery, ignoring the clicked view.
 */
package com.nordalix.mybus;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	QueryClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) { activity.openQuery(); }
}
