/*
 * Starts the updater's version check on a new thread, off the handler's thread.
 */
package com.nordalix.mybus.utils;

class CheckStarter implements Runnable {
    CheckStarter(AppUpdater updater1) {
        owner = updater1;
    }

    @Override
    public void run() {
        new Thread(owner.checkTask).start();
    }

    final AppUpdater owner;
}
