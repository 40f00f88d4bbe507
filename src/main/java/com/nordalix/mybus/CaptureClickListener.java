/*
 * Click handler for code scanning that launches CaptureActivity under request code 2 once
 * AppConfig.isSearchShown is set, and otherwise shows the station-tag tip.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

import com.google.zxing.simplify.CaptureActivity;
import com.nordalix.mybus.defines.AppConfig;

class CaptureClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	CaptureClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		if(AppConfig.isSearchShown) {
			// Launch failures are caught and printed, so this click does not crash the main
			// activity.
			try{
				Intent intent = new Intent(activity, CaptureActivity.class);
				activity.startActivityForResult(intent, 2);
			} catch(Exception e) { e.printStackTrace(); }
		} else { activity.showStationTagTip(); }
	}
}
