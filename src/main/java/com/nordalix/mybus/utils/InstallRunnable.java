/*
 * Posted by scheduleInstall so that installApk runs on the updater's handler thread.
 */
package com.nordalix.mybus.utils;

class InstallRunnable implements Runnable {
    InstallRunnable(AppUpdater updater1) {
        owner = updater1;
    }

    @Override
    public void run() {
        owner.installApk();
    }

    final AppUpdater owner;
}
