/*
 * Runnable that starts GuangGaoReadService and passes it the station list from
 * buildRouteStationList. The list travels as serialized bytes in the GeneralParamVector extra, so
 * it must be built when run executes.
 */
package com.nordalix.mybus;

import android.content.Intent;

class GuangGaoServiceStarter implements Runnable {
    final StationsResultActivity activity;
    
    GuangGaoServiceStarter(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void run() {
        Intent readServiceIntent = new Intent(activity, com.nordalix.mybus.GuangGaoReadService.class);
        readServiceIntent.putExtra("GeneralParamVector", activity.buildRouteStationList().toBytes());
        activity.startService(readServiceIntent);
    }
}
