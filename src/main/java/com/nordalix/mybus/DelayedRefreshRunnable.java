/*
 * Saves parameters through ParamStore for the MainActivity after a 50 ms pause; an interrupt skips
 * only the pause, not the save.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.ParamStore;

class DelayedRefreshRunnable implements Runnable {

	final MainActivity activity;

	DelayedRefreshRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		ParamStore.save(activity);
		
	}
}
