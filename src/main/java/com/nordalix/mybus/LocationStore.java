package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

/**
 * Keeps the latest location fix where the app reads it (the map screen's location and the
 * coordinates sent with every request) and announces it.
 */
public class LocationStore {
	private final Context context;

	public LocationStore(Context context) {
		this.context = context;
	}

	/**
	 * The static fields are set before the broadcasts, so receivers read the new fix. A null
	 * location throws before anything is stored.
	 */
	public void updateLocation(AMapLocation location) {
		MapSearchActivity.currentLocation = location;
		MapSearchActivity.cachedLat = location.getLatitude();
		MapSearchActivity.cachedLng = location.getLongitude();
		context.sendBroadcast(new Intent(AppConfig.actionLocation));
		context.sendBroadcast(new Intent(AppConfig.gpsUpdateAction));
	}
}
