/*
 * Dialog button listener with an empty onClick, so pressing the button changes nothing beyond the
 * dialog closing.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class NewsListDialogNoOpListener implements DialogInterface.OnClickListener {
	final NewsListActivity activity;

	NewsListDialogNoOpListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
