/*
 * Runnable that reloads the main activity, reached through the broadcast receiver helper's
 * activity field.
 */
package com.nordalix.mybus;

class ReloadRunnable implements Runnable {
	final MainTabHostActivity.BroadcastReceiverHelper helper;
	ReloadRunnable(MainTabHostActivity.BroadcastReceiverHelper helper){ this.helper = helper; }
	public void run() {
		helper.activity.reload();
	}
}
