/*
 * run returns once the thread is started and does not wait for requestTask to finish.
 */
package com.nordalix.mybus;

/**
 * Runs requestTask on a new thread.
 */
class RTimeThreadStarter implements Runnable {

    final RTimeActivity activity;

    RTimeThreadStarter(RTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(activity.requestTask).start();
    }
}
