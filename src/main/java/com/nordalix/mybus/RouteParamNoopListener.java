/*
 * Dialog button listener whose click handler is empty, so pressing the button runs no code of its
 * own.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RouteParamNoopListener implements DialogInterface.OnClickListener {
	final RouteParamActivity activity;
	
	RouteParamNoopListener( RouteParamActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
