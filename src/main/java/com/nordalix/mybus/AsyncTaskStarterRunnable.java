/*
 * Creates and executes a new RegisterTask of the given MainActivity each time it runs.
 */
package com.nordalix.mybus;

// 启动异步注册
class AsyncTaskStarterRunnable implements Runnable {

	final MainActivity activity;

	AsyncTaskStarterRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		activity.new RegisterTask().execute();
	}

}
