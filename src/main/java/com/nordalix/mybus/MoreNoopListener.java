/*
 * Dialog button listener for MoreActivity; its click has no effect here.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class MoreNoopListener implements DialogInterface.OnClickListener {

	final MoreActivity activity;
	
	MoreNoopListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
