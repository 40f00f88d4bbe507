package com.nordalix.mybus;

import android.content.DialogInterface;

/**
 * "Yes" of the main screen's exit question.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;

	ExitConfirmListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	/**
	 * Whatever button is routed here exits; which is not checked.
	 */
	public void onClick(DialogInterface dialog, int which) {
		MainTabHostActivity.exitApp(activity);
	}
}
