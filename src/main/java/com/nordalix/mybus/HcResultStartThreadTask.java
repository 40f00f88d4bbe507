/*
 * Each run starts a new thread for routeQueryTask, so two runs give two queries running at once.
 */
package com.nordalix.mybus;

class HcResultStartThreadTask implements Runnable {

    final HcResultActivity activity;

    HcResultStartThreadTask(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(activity.routeQueryTask).start();
    }
}
