/*
 * Runnable that starts activity.queryTask on a new thread each time it runs.
 */
package com.nordalix.mybus;

class RouteResultStartJobTask implements Runnable {
    final RouteResultActivity activity;

    RouteResultStartJobTask( RouteResultActivity activity ){
        this.activity = activity;
    }

	@Override
	public void run() {
		new Thread(activity.queryTask).start();
	}
}
