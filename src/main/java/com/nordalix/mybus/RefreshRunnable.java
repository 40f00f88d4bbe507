/*
 * When run, calls AppConfig.initStationAdapter for the MainTabHostActivity with the flag argument
 * set to true.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;

// 更新数据
class RefreshRunnable implements Runnable {

	final MainTabHostActivity activity;

	RefreshRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		AppConfig.initStationAdapter(activity, true);
	}
}
