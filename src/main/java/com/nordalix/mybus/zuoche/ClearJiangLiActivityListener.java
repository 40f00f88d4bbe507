/*
 * On click it empties JiangLiController.lastMonth, saves it with ParamStore and broadcasts
 * AppConfig.actionZuoche from the activity. Once lastMonth is empty, startMonitor and recordRide
 * treat the current month as not yet rewarded.
 */
package com.nordalix.mybus.zuoche;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class ClearJiangLiActivityListener implements DialogInterface.OnClickListener
{
	final JiangLiClickListener owner;

	private final Activity activity;

	ClearJiangLiActivityListener(JiangLiClickListener owner, Activity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		JiangLiController.lastMonth = "";
		ParamStore.save(activity);
		Intent intent = new Intent(AppConfig.actionZuoche);
		activity.sendBroadcast(intent);

	}
}
