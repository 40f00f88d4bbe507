/*
 * Runnable that passes a clicked news item to NotifyBanner.handleItemClick with the fixed value 5,
 * and does nothing when no item was clicked.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.NotifyBanner;

class DelayedNavigationRunnable implements Runnable {
	final MainTabHostActivity activity;
	DelayedNavigationRunnable(MainTabHostActivity activity) { this.activity = activity; }
	public void run() {
		if(activity.clickedNews != null) { NotifyBanner.handleItemClick(activity, activity.clickedNews, 5); }
	}
}
