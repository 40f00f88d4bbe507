/*
 * Initialises the MainActivity's grid only when AppUpdater.updateState is 6; any other state makes
 * the run do nothing.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.utils.AppUpdater;

class NetworkStateRunnable implements Runnable {

	final MainActivity activity;

	NetworkStateRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}


	@Override
	public void run() {
		if (AppUpdater.updateState == 6) {
			activity.initGrid();
		}
	}


}
