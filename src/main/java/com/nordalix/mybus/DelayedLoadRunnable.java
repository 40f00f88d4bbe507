/*
 * Waits 600 ms, then posts the activity's refreshRunnable to its handler; an interrupt only
 * shortens the wait, and the post still happens.
 */
package com.nordalix.mybus;

class DelayedLoadRunnable implements Runnable {

	final MainTabHostActivity activity;

	DelayedLoadRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
		}

		activity.handler.post(activity.refreshRunnable);
	} 
}
