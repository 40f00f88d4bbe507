/*
 * Focus listener whose handler is empty, so focus changes run no code of its own.
 */
package com.nordalix.mybus;

import android.view.View;

class RouteParamFocusListener implements View.OnFocusChangeListener {
	final RouteParamActivity activity;

	RouteParamFocusListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {

	}
}
