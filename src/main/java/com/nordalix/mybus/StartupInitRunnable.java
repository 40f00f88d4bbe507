/*
 * Startup sequence for MainActivity.
 */
package com.nordalix.mybus;

class StartupInitRunnable implements Runnable {

	final MainActivity activity;

	StartupInitRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		
		// If loadAccount throws, checkRegistration is skipped. The error is printed, and
		// skipCollectionSync and finishStartup still run.
		try {
			activity.loadAccount(activity);
			activity.checkRegistration();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.skipCollectionSync();

		activity.finishStartup();
	}

}
