/*
 * Starts AMap location updates as soon as it is constructed. Each fix arriving in
 * onLocationChanged(AMapLocation) is wrapped in a Message and handed to LocationHandler, which
 * updates the LocationStore on its own thread. stopLocating releases the manager.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationHelper implements AMapLocationListener {
	
	Context context = null;
	LocationStore locationStore = null;

	LocationHelper(Context context) {
		this.context = context;
		
		locationStore = new LocationStore(context);			

		locationManager = LocationManagerProxy.getInstance(context);

		startLocating();
	}
	
	public boolean startLocating() {
		
		try {
			if (locationManager != null) {
				// Asks for updates from the network provider at most every 2000 ms and 10 m of
				// movement, delivered to this object.
				locationManager.setGpsEnable(true);
				// "lbs" is the network location provider
				locationManager.requestLocationUpdates("lbs", 2000, 10,
						this);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return true;		
	}	
	
	public void stopLocating() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		// Nulling the field makes later stop and start calls skip the manager entirely.
		locationManager = null;
	}
	
	private LocationManagerProxy locationManager = null;

	public void onLocationChanged(Location location) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	/**
	 * Field initializers run before the constructor body, so this exists before startLocating is
	 * called.
	 */
	Handler handler = new LocationHandler(this);

	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation != null) {
			Message msg = new Message();
			msg.obj = aLocation;
			if ( handler != null ) {
				handler.sendMessage(msg);
			}
		}
	}		

}
