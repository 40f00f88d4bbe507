/*
 * Runs the activity's workerTask on a newly created thread each time this runnable runs.
 */
package com.nordalix.mybus;

class StartWorkerThreadRunnable implements Runnable {

	final MainTabHostActivity activity;

	StartWorkerThreadRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		new Thread(activity.workerTask).start();
	}

}
