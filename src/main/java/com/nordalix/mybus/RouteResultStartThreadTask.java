/*
 * Runnable that starts activity.refreshTask on a new thread each time it runs.
 */
package com.nordalix.mybus;

class RouteResultStartThreadTask implements Runnable {
    final RouteResultActivity activity;

    RouteResultStartThreadTask( RouteResultActivity activity ){
        this.activity = activity;
    }

	@Override
	public void run() {
		new Thread(activity.refreshTask).start();
	}
}
