/*
 * Background thread that runs a bus stop POI query for the keyword and then posts message code 0
 * to the activity's searchHandler.
 */
package com.nordalix.mybus;

import android.os.Message;

import com.nordalix.mybus.mapsearch.PoiSearchActivity;

class StationParamPoiSearchThread extends Thread {
    final StationParamActivity activity;
    private final String keyword;

    StationParamPoiSearchThread(StationParamActivity activity, String keyword) {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Failures are only printed; the finally block still runs, so failed searches are reported
        // as well.
        try {
            PoiSearchActivity.queryBusStops(this.keyword);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A set suppressMessage skips one notification and is then cleared, so later searches
            // report again.
            if (!this.activity.suppressMessage) {
                Message message = this.activity.searchHandler.obtainMessage(0);
                this.activity.searchHandler.sendMessage(message);
            }
            this.activity.suppressMessage = false;
        }
    }
}
