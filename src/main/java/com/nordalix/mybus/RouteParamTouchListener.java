/*
 * Touch listener that returns false for every event, so touches are never consumed by it.
 */
package com.nordalix.mybus;

import android.view.MotionEvent;
import android.view.View;

class RouteParamTouchListener implements View.OnTouchListener {
	final RouteParamActivity activity;

	RouteParamTouchListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
