package com.nordalix.mybus;

/**
 * Starts an asynchronous reload of the offline city list.
 */
class OfflineMapCitysRefreshRunnable implements Runnable {
	final OfflineMapCitysActivity activity;

	OfflineMapCitysRefreshRunnable(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadCitiesAsync();
	}
}
