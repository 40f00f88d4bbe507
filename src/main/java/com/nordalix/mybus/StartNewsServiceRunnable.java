/*
 * Starts NewsTitleService for the activity after a 50 ms pause; an interrupt cuts the pause short,
 * but the service still starts.
 */
package com.nordalix.mybus;

import android.content.Intent;

class StartNewsServiceRunnable implements Runnable {

	final MainTabHostActivity activity;

	StartNewsServiceRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		Intent intent = new Intent(activity, NewsTitleService.class);
		activity.startService(intent);
	}
}
