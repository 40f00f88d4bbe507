/*
 * Dialog button listener that finishes the route-bus screen whenever the button is pressed.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RouteBusCloseListener implements DialogInterface.OnClickListener {
	final RouteBusManageActivity activity;
	
	RouteBusCloseListener( RouteBusManageActivity activity ){
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
