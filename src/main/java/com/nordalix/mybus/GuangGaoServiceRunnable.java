/*
 * After a 3-second pause, starts GuangGaoReadService with a serialized StationInfoList of one
 * entry and the read flag "3".
 */
package com.nordalix.mybus;

import android.content.Intent;

import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StationInfoList;

//广告服务线程
class GuangGaoServiceRunnable implements Runnable {

	final MainTabHostActivity activity;

	GuangGaoServiceRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		try {
			// An interrupt only shortens the pause; the service still starts.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		Intent intent = new Intent(activity, GuangGaoReadService.class);
		StationInfo stationInfo = new StationInfo();
		// The single StationInfo sets only index 1; the list goes in as bytes under
		// GeneralParamVector.
		stationInfo.setIndex(1);

		StationInfoList gList = new StationInfoList();
		gList.getStations().addElement(stationInfo);

		intent.putExtra("GeneralParamVector", gList.toBytes());
		intent.putExtra("ReadServerFlag", "3");

		activity.startService(intent);
	}
}
