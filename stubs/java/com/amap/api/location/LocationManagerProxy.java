// Stand-in for the AMap SDK's location manager: hands on the platform LocationManager's fixes
// ("lbs" is the network provider; GPS is added when enabled) as AMapLocation, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
    private boolean gps;

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gps = enable;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener bridge = new LocationListener() {
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location instanceof AMapLocation ? (AMapLocation) location : new AMapLocation(location));
            }

            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        listeners.put(listener, bridge);
        String platform = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        request(platform, minTime, minDistance, bridge);
        if (gps && !LocationManager.GPS_PROVIDER.equals(platform)) {
            request(LocationManager.GPS_PROVIDER, minTime, minDistance, bridge);
        }
    }

    private void request(String provider, long minTime, float minDistance, LocationListener bridge) {
        try {
            manager.requestLocationUpdates(provider, minTime, minDistance, bridge, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // the provider is missing or not allowed: no fixes from it
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener bridge = listeners.remove(listener);
        if (bridge != null) manager.removeUpdates(bridge);
    }

    public void destory() {
        for (LocationListener bridge : listeners.values()) manager.removeUpdates(bridge);
        listeners.clear();
    }
}
