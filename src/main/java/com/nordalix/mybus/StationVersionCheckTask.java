package com.nordalix.mybus;

/**
 * Sends the station data version check (request 88) at start; its reply starts the line check.
 */
class StationVersionCheckTask implements Runnable {
	final MainTabHostActivity activity;

	StationVersionCheckTask(MainTabHostActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The check itself lives in the activity; this task only defers when it runs.
		activity.checkStationVersion();
	}
}
