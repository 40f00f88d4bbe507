/*
 * Marks the login screen as launched and opens main with no record only when updateState is 0.
 * Otherwise LoginStateRunnable opens it later, once launched is set.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.utils.AppUpdater;

class LoginDelayedRunnable implements Runnable {

    final LoginActivity activity;

    LoginDelayedRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launched = true;
        if (AppUpdater.updateState == 0) {
            activity.openMain(null);
        }
    }
}
