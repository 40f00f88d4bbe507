package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.nordalix.mybus.defines.AppConfig;

/**
 * Looks up the address of a point on a worker thread and broadcasts it as
 * AppConfig.addressByPointAction with the extras Lat, Lng and Address; the nearby screens put it
 * in place of the "地图中心" title. No broadcast when the point has no address.
 */
public class LocationReporter extends Thread {
	private final Context context;
	private final Location location;

	public LocationReporter(Context context, Location location) {
		this.context = context;
		this.location = location;
	}

	/**
	 * GeocodeSearch.getFromLocation blocks on the network, so this runs on its own thread.
	 */
	@Override
	public void run() {
		try {
			LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
			// 200 is the search radius in metres; "autonavi" is the coordinate type of the point.
			RegeocodeAddress address = new GeocodeSearch(context)
					.getFromLocation(new RegeocodeQuery(point, 200, "autonavi"));
			if (address == null || address.getFormatAddress() == null || address.getFormatAddress().equals(""))
				return;
			Intent intent = new Intent(AppConfig.addressByPointAction);
			// The coordinates travel as strings, so receivers have to parse them back.
			intent.putExtra("Lat", String.valueOf(location.getLatitude()));
			intent.putExtra("Lng", String.valueOf(location.getLongitude()));
			intent.putExtra("Address", address.getFormatAddress());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			// Any failure, network included, is only logged and no broadcast is sent.
			e.printStackTrace();
		}
	}
}
