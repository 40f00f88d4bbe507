/*
 * Runnable that starts the activity's networkRunnable on a new thread, so the network work runs
 * off the thread that executes this runnable.
 */
package com.nordalix.mybus.defines;

class StartWorkerRunnable implements Runnable {
    final BaseActivity activity;

    StartWorkerRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(((BaseActivity) activity).networkRunnable).start();
    }
}
