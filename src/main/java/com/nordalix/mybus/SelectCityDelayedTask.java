/*
 * Waits about 100 ms on whichever thread runs it, ignoring interruption, then asks AppConfig to
 * initialise the station adapter for the city selection activity with the flag true.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;

class SelectCityDelayedTask implements Runnable {
    final SelectCityActivity activity;

    SelectCityDelayedTask(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        AppConfig.initStationAdapter(this.activity, true);
    }
}
