/*
 * Runnable that opens RTimeActivity for a pushed city, route, direction and station, or asks the
 * user to switch city first when the pushed city differs from the selected one.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.RouteRecord;

class PushCityRunnable implements Runnable {
	final MainTabHostActivity activity;
	PushCityRunnable(MainTabHostActivity activity) { this.activity = activity; }
	public void run() {
		// If any of the four fields is null or empty, the run ends with no action.
		if(activity.pushCity==null || activity.pushCity.equals("")) return;
		if(activity.pushRoute==null || activity.pushRoute.equals("")) return;
		if(activity.pushDirection==null || activity.pushDirection.equals("")) return;
		if(activity.pushStation==null || activity.pushStation.equals("")) return;
		
		// The city suffix is appended so that names written with and without it compare equal to
		// selectedCityName.
		if(!activity.pushCity.endsWith("市"))
			activity.pushCity = activity.pushCity + "市";
		if(!activity.pushCity.equals(AppConfig.selectedCityName)) {
			String tip = "推送通知的城市与当前应用所在城市不同，是否切换到推送通知的  " + activity.pushCity + "？";
			MainTabHostActivity.pushCitySwitch = true;
			activity.showSwitchCityDialog(activity.pushCity, tip, true);
		} else {
			Intent intent = new Intent();
			RouteRecord record = new RouteRecord();
			// The city goes into the route-code slot, and the direction and station go into the
			// start and end stop slots. The same values also travel as the plain route, fangxiang
			// and station extras.
			record.setRouteCode(activity.pushCity);
			record.setRouteName(activity.pushRoute);
			record.setStartStop(activity.pushDirection);
			record.setEndStop(activity.pushStation);
			intent.putExtra("BusLineQueryParam", record.toBytes());
			Bundle b = new Bundle();
			b.putString("route", activity.pushRoute);
			b.putString("fangxiang", activity.pushDirection);
			b.putString("station", activity.pushStation);
			intent.putExtras(b);
			intent.setFlags(335544320);
			intent.setClass(activity, RTimeActivity.class);
			activity.startActivity(intent);
		}
	}
}
