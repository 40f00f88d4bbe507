/*
 * Dialog button listener for MoreActivity; clicking it runs no code here.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class MoreCloseListener implements DialogInterface.OnClickListener {

	final MoreActivity activity;
	
	MoreCloseListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
