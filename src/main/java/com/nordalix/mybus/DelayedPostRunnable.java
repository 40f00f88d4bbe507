/*
 * Makes one delayed post of the MainActivity's refreshTask to its handler.
 */
package com.nordalix.mybus;

class DelayedPostRunnable implements Runnable {

	final MainActivity activity;

	DelayedPostRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	// 等待15秒后投递刷新任务
	@Override
	public void run() {
		try {
			Thread.sleep(15000);
			// The post sits inside the try, so an interrupt during the sleep cancels it.
			activity.handler.post(activity.refreshTask);
		} catch (InterruptedException e) {
		}
	}

}
