package com.nordalix.mybus;

/**
 * Runs the activity's network request on a new thread.
 */
class RTDetailThreadStarter implements Runnable {

    final RTDetailActivity activity;

    RTDetailThreadStarter(RTDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each call starts a fresh thread, so repeated posts run requests concurrently.
        new Thread(activity.netRequest).start();
    }
}
