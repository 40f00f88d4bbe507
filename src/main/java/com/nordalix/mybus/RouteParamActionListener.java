/*
 * Click listener that forwards every click to the activity's handleActionClick.
 */
package com.nordalix.mybus;

import android.view.View;

class RouteParamActionListener implements View.OnClickListener {
	final RouteParamActivity activity;

	RouteParamActionListener(RouteParamActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        activity.handleActionClick();
    }
}
