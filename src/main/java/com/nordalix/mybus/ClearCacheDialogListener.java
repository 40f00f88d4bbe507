/*
 * Dialog button handler that clears the main activity's cacheHelper, ignoring the dialog and which
 * button was pressed.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;
	ClearCacheDialogListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(DialogInterface dialog, int which) { activity.cacheHelper.clear(); }
}
