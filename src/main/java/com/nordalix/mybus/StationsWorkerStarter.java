package com.nordalix.mybus;

/**
 * Runnable that starts a new Thread for whichever busQuery the activity holds when it runs; the
 * loader and refresh click post it.
 */
class StationsWorkerStarter implements Runnable {
    final StationsResultActivity activity;
    
    StationsWorkerStarter(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void run() {
        new Thread(activity.busQuery).start();
    }
}
