/*
 * Sends the held bundle to the city server as request 52 by running a new HttpRequest on its own
 * thread, so run returns without waiting for it.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MapDataBundle;
import com.nordalix.mybus.net.HttpRequest;

class LineTaskRunnable implements Runnable {

    private final MapDataBundle task;

    LineTaskRunnable(MapDataBundle task) {
        this.task = task;
    }

    @Override
    public void run() {
        HttpRequest request = new HttpRequest(
                AppConfig.cityServerUrl, 52, task, null);
        new Thread(request).start();
    }
}
