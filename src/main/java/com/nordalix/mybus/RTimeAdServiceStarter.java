/*
 * Runnable that builds a fresh bus query param on each run, serializes it with toBytes and passes
 * the bytes under the GeneralParamVector extra.
 */
package com.nordalix.mybus;

import android.content.Intent;

/**
 * Starts GuangGaoReadService with the current bus query param.
 */
class RTimeAdServiceStarter implements Runnable {
    final RTimeActivity activity;
    RTimeAdServiceStarter(RTimeActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        Intent intent = new Intent(activity, GuangGaoReadService.class);
        intent.putExtra("GeneralParamVector", activity.buildBusQueryParam().toBytes());
        activity.startService(intent);
    }
}
