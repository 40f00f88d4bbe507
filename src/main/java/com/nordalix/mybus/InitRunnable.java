/*
 * Runnable that calls MainTabHostActivity's static initialize, passing the activity as a plain
 * Context.
 */
package com.nordalix.mybus;

import android.content.Context;

class InitRunnable implements Runnable {
	final MainTabHostActivity activity;
	InitRunnable(MainTabHostActivity activity){ this.activity = activity; }
	public void run() { MainTabHostActivity.initialize((Context) activity); }
}
