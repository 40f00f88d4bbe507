/*
 * On click, clears the first-launch flag, saves parameters, opens MainTabHostActivity with tab
 * index -2 and finishes the MainActivity.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class RestartMainTabClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	RestartMainTabClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		AppConfig.isFirstLaunch = false;
		// Saving before the switch stores isFirstLaunch as false.
		ParamStore.save(activity);
		Intent downloadMapIntent = new Intent(activity, MainTabHostActivity.class);
		downloadMapIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		downloadMapIntent.putExtra("OpenTabIndex", -2);
		activity.startActivity(downloadMapIntent);

		// Finishing after startActivity takes MainActivity off the back stack, so Back does not
		// return to it.
		activity.finish();

	}
}
