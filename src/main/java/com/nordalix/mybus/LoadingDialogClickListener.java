/*
 * Click handler that creates a new AppUpdater with the activity's update callback and three true
 * flags, and stores it as updateChecker.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.utils.AppUpdater;

class LoadingDialogClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	LoadingDialogClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) { activity.updateChecker = new AppUpdater(activity, activity.updateCallback, true, true, true); }
}
