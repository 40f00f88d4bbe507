/*
 * Starts whatever request secondRequest holds at that moment on a new thread; InitLineDataRunnable
 * is where it is assigned.
 */
package com.nordalix.mybus;

class StartVersionCheckThreadRunnable implements Runnable {

	final MainTabHostActivity activity;

	StartVersionCheckThreadRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		new Thread(activity.secondRequest).start();
	}

}
