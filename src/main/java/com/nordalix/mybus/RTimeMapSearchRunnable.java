/*
 * Runnable posted from the real-time screen that hands off to map search, carrying the route data
 * as the bytes from routeInfo.toBytes inside an extras Bundle.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

/**
 * Broadcasts the finish action, then opens MapSearchActivity with the
 * current route info.
 */
class RTimeMapSearchRunnable implements Runnable {
    final RTimeActivity activity;
    RTimeMapSearchRunnable(RTimeActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent(AppConfig.finishMapSearchAction));
        Intent intent = new Intent(activity, MapSearchActivity.class);
        Bundle extras = new Bundle();
        // Without a static routeInfo the RouteRTimeInfo extra is simply absent, while the
        // OpenFromZP flag is set in either case.
        if (RTimeActivity.routeInfo != null) {
            extras.putByteArray("RouteRTimeInfo", RTimeActivity.routeInfo.toBytes());
        }
        extras.putBoolean("OpenFromZP", true);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
