/*
 * Dialog button listener for MoreListActivity; its click has no effect of its own.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class ListNoopListener implements DialogInterface.OnClickListener {

	final MoreListActivity activity;
	
	ListNoopListener(MoreListActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
