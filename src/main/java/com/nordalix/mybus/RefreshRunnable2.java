/*
 * Runnable that calls refreshMenu on the main tab host activity when run.
 */
package com.nordalix.mybus;

class RefreshRunnable2 implements Runnable {
	final MainTabHostActivity activity;
	RefreshRunnable2(MainTabHostActivity activity) { this.activity = activity; }
	public void run() { activity.refreshMenu(); }
}
