/*
 * Background thread that requests station data from the city server and stores the parsed
 * StationInfo in the activity. It reports success to dataflowHandler as message 10 and failure as
 * message 11, unless the user has cancelled.
 */
package com.nordalix.mybus;

import android.os.Message;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;

class NetworkRequestThread extends Thread {
	private final String firstParam;
	private final String secondParam;
	final MainTabHostActivity activity;
	NetworkRequestThread(MainTabHostActivity activity, String x, String y) { this.activity = activity; firstParam = x; secondParam = y; }
	public void run() {
		try {
			StationInfo station = new StationInfo();
			station.setName(firstParam);
			station.setCode(secondParam);
			// The two constructor strings are sent as the station's name and code.
			HttpRequest request = new HttpRequest(AppConfig.cityServerUrl, 170, station, null);
			byte[] result = request.performRequest();
			// A null response counts as a failure and sends message 11 unless the request was
			// cancelled. dataflowCancelled is reset on every exit path, so the next request starts
			// uncancelled.
			if(result == null) { if(!activity.dataflowCancelled) { Message message = activity.dataflowHandler.obtainMessage(11); activity.dataflowHandler.sendMessage(message); } activity.dataflowCancelled = false; return; }
			activity.dataflowResult = StationInfo.fromBytes(result);
			if(!activity.dataflowCancelled) { Message message = activity.dataflowHandler.obtainMessage(10); activity.dataflowHandler.sendMessage(message); }
			activity.dataflowCancelled = false;
		} catch (Exception e) {
			if(!activity.dataflowCancelled) {
				Message message = activity.dataflowHandler.obtainMessage(11);
				activity.dataflowHandler.sendMessage(message);
			}
			activity.dataflowCancelled = false;
		}
	}
}
