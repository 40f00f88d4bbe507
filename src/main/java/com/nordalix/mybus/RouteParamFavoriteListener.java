/*
 * Click listener that opens the route result for the activity's routeParam through
 * AppConfig.openRouteResult, passing true as the third argument.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;

class RouteParamFavoriteListener implements View.OnClickListener {
	final RouteParamActivity activity;

	RouteParamFavoriteListener(RouteParamActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        AppConfig.openRouteResult(activity,activity.routeParam, true);
    }


}
