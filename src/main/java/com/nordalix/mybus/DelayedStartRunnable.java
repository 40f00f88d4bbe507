/*
 * Runnable that waits 100 milliseconds, then checks the station version; an interruption only ends
 * the wait early.
 */
package com.nordalix.mybus;

class DelayedStartRunnable implements Runnable {
	final MainTabHostActivity.BroadcastReceiverHelper helper;
	DelayedStartRunnable(MainTabHostActivity.BroadcastReceiverHelper helper) { this.helper = helper; }
	public void run() {
		try { Thread.sleep(100); }
		catch (InterruptedException e) {}
		((MainTabHostActivity) helper.context).checkStationVersion();
	}
}
