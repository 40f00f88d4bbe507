/*
 * Prepares and starts NewsTitleService. It replaces the service's static news list with an empty
 * vector, seeds its fallback items and logs the news action. It then waits about 100 ms, ignoring
 * interruption, and starts the service.
 */
package com.nordalix.mybus;

import android.content.Intent;

import com.nordalix.mybus.defines.AppConfig;

import java.util.Vector;

class SelectCityNewsServiceStarter implements Runnable {
    final SelectCityActivity activity;

    SelectCityNewsServiceStarter(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NewsTitleService.newsList = new Vector<>();
        NewsTitleService.initFallbackItems(this.activity);
        new ActionLogger(this.activity).sendAction(AppConfig.newsTitleAction);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        this.activity.startService(new Intent(this.activity, NewsTitleService.class));
    }
}
