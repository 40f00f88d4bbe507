package com.nordalix.mybus.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between the search API's points and the map's points.
 */
public class MapUtils {
	public static LatLng toLatLng(LatLonPoint p) {
		// LatLng takes latitude before longitude.
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	/** The phone model, sent as the user agent. */
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static List<LatLng> toLatLngList(List<LatLonPoint> points) {
		List<LatLng> list = new ArrayList<LatLng>();
		// A null list throws NullPointerException, and an empty one gives an empty list.
		for (LatLonPoint p : points)
			list.add(toLatLng(p));
		return list;
	}
}
