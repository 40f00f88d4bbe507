package com.nordalix.mybus;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;

	CancelClickListener(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
