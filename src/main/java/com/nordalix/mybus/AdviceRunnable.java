/*
 * Runnable that opens AdviceActivity and, unlike the click handler, sets a fixed intent flag value
 * before launching.
 */
package com.nordalix.mybus;

import android.content.Intent;

class AdviceRunnable implements Runnable {
	final MainTabHostActivity activity;
	AdviceRunnable(MainTabHostActivity activity) { this.activity = activity; }
	public void run() {
		Intent intent = new Intent();
		intent.setFlags(335544320);
		intent.setClass(activity, AdviceActivity.class);
		activity.startActivity(intent);
	}
}
