/*
 * Dialog button handler that sets dataflowCancelled, which NetworkRequestThread reads to suppress
 * its result message before resetting the flag.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;
	DialogCancelListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(DialogInterface dialog, int which) { activity.dataflowCancelled = true; }
}
