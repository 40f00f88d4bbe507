/*
 * Background job started by MarkerManager.loadRouteAsync: for a station accepted by
 * isStationInCity, it requests the lines serving that stop from the city server, joins their names
 * into one string and posts it with the target view to the manager's handler. Stations outside the
 * city and any exception end the job without posting.
 */
package com.nordalix.mybus.mapsearch;

import android.os.Message;
import android.view.View;

import com.nordalix.mybus.ZhanZhanParamActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.LineDetailList;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.net.HttpRequest;

class RouteTextLoader implements Runnable {
	final MarkerManager manager;
	private final String text;
	private final View view;

	RouteTextLoader(MarkerManager manager,
			String stationName, View view) {
		super();
		this.manager = manager;
		this.text = stationName;
		this.view = view;
	}

	public void run() {
		try {
			if (ZhanZhanParamActivity.isStationInCity(manager.activity,
					text)) {
				RouteRecord routeRecord = new RouteRecord();
				routeRecord.setEndStop(text);
				routeRecord.setRouteName("");

				String str = null;
				byte[] responseBytes = (new HttpRequest(
						AppConfig.cityServerUrl, 30, routeRecord, null))
						.performRequest();
				LineDetailList lineList = LineDetailList.fromBytes(responseBytes);
				str = AppConfig.joinRouteNames(lineList.getItems());
				Message message = new Message();
				MarkerManager.RouteTextHolder holder = manager
						.new RouteTextHolder(view, str);
				message.what = 10;
				message.obj = holder;
				// Posting through the handler moves the view update off this worker thread.
				manager.handler.sendMessage(message);
			}
		} catch (Exception e) {
		}
	}
}
