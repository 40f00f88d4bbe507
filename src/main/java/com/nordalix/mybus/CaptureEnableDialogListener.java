/*
 * Dialog button handler that turns on the search flag, persists it, and then launches
 * CaptureActivity under request code 2.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.zxing.simplify.CaptureActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class CaptureEnableDialogListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;
	CaptureEnableDialogListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(DialogInterface dialog, int which) {
		// The flag is set before ParamStore.save runs, so the saved value includes it, and later
		// capture clicks go straight to scanning instead of showing the tip.
		AppConfig.isSearchShown = true; ParamStore.save(activity);
		try{
			Intent intent = new Intent(activity, CaptureActivity.class);
			activity.startActivityForResult(intent, 2);
		} catch(Exception e) { e.printStackTrace(); }
	}
}
