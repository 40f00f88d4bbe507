package com.nordalix.mybus;

/**
 * Opens the side menu (an "OpenTabIndex" of -2 sent to the main screen).
 */
class OpenSideMenuRunnable implements Runnable {
	final MainTabHostActivity activity;

	OpenSideMenuRunnable(MainTabHostActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Each run starts a new SlideTask with the single argument -30.
		activity.new SlideTask().execute(new Integer[] { Integer.valueOf(-30) });
	}
}
