/*
 * Runnable that starts GuangGaoReadService with a freshly built route query's parameter vector as
 * the GeneralParamVector extra.
 */
package com.nordalix.mybus;

import android.content.Intent;

class RouteResultAdStartTask implements Runnable {
    final RouteResultActivity activity;

    RouteResultAdStartTask( RouteResultActivity activity ){
        this.activity = activity;
    }

	@Override
	public void run() {
		Intent intent = new Intent(activity, GuangGaoReadService.class);
		intent.putExtra("GeneralParamVector", activity.buildRouteQuery().getParamVector());
		activity.startService(intent);
	}
}
