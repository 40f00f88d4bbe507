/*
 * Click listener that forwards every click to the activity's handleSecondaryClick.
 */
package com.nordalix.mybus;

import android.view.View;

class RouteParamSecondaryClickListener implements View.OnClickListener {
	final RouteParamActivity activity;
	
	RouteParamSecondaryClickListener( RouteParamActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.handleSecondaryClick();
	}
}
