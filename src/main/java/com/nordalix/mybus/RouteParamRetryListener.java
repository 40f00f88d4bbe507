/*
 * Dialog button listener that calls the activity's showStationList again each time the button is
 * pressed.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RouteParamRetryListener implements DialogInterface.OnClickListener {
	final RouteParamActivity activity;
	
	RouteParamRetryListener( RouteParamActivity activity ){
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showStationList();
    }
}
