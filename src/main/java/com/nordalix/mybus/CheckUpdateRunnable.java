/*
 * When run, asks AppConfig to initialise the route adapter for the MainTabHostActivity it was
 * built with.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;

class CheckUpdateRunnable implements Runnable {

	final MainTabHostActivity activity;

	CheckUpdateRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
			AppConfig.initRouteAdapter(activity);
	}
	
}
