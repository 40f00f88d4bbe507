/*
 * Dialog button listener for MoreListActivity; clicking it performs no action here.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class ListDismissListener implements DialogInterface.OnClickListener {

	final MoreListActivity activity;
	
	ListDismissListener(MoreListActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
