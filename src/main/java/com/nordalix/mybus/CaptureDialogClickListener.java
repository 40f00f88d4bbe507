/*
 * Dialog button handler that launches CaptureActivity for a result under request code 2, the same
 * code the other capture launchers use.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.zxing.simplify.CaptureActivity;

class CaptureDialogClickListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;
	CaptureDialogClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(DialogInterface dialog, int which) {
		// Exceptions from the launch are printed, not rethrown.
		try {
			Intent intent = new Intent(activity, CaptureActivity.class);
			activity.startActivityForResult(intent, 2);
		} catch(Exception e) { e.printStackTrace(); }
	}
}
