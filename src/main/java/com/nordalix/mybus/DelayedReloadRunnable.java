/*
 * Runnable that waits one second, then asks the helper's context, cast to MainTabHostActivity, to
 * check the station version.
 */
package com.nordalix.mybus;

class DelayedReloadRunnable implements Runnable {
	final MainTabHostActivity.BroadcastReceiverHelper helper;
	DelayedReloadRunnable(MainTabHostActivity.BroadcastReceiverHelper helper) { this.helper = helper; }
	public void run() {
		try { Thread.sleep(1000); }
		catch (InterruptedException e) {}
		((MainTabHostActivity) helper.context).checkStationVersion();
	}
}
