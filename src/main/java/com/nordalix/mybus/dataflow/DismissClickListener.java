/*
 * Dialog button listener that keeps a reference to the data flow activity and takes no action when
 * clicked.
 */
package com.nordalix.mybus.dataflow;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final DF_ShowDataFlowActivity activity;

	DismissClickListener(DF_ShowDataFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
