/*
 * Dialog button listener for MoreActivity with an empty click handler.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class MoreDismissListener implements DialogInterface.OnClickListener {

	final MoreActivity activity;
	
	MoreDismissListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
