/*
 * Acts on AppUpdater.updateState for the login screen. State 0 opens main once launched is set,
 * and states 3 and 4 reset to 0 and post loadingCheck. State -1 exits, -4 shows a dialog, and
 * other values do nothing.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.utils.AppUpdater;
import com.nordalix.mybusfj.R;

class LoginStateRunnable implements Runnable {

    final LoginActivity activity;

    LoginStateRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppUpdater.updateState == 0) {
            // State 0 alone does not open main; LoginDelayedRunnable must first have set launched.
            if (this.activity.launched) {
                this.activity.openMain(null);
            }
        } else if (AppUpdater.updateState == 3) {
            // When a prompt is due, the update dialog shows and the tip count resets. The state
            // stays 3 and loadingCheck is not posted.
            if (this.activity.updateChecker.shouldPrompt()) {
                this.activity.updateChecker.showUpdateDialog();
                this.activity.updateChecker.resetTipCount();
                return;
            }
            // When no prompt is due, the tip count goes up, the state drops to 0 and loadingCheck
            // is posted to carry on.
            this.activity.updateChecker.incrementTipCount();
            AppUpdater.updateState = 0;
            this.activity.handler.post(this.activity.loadingCheck);
        } else if (AppUpdater.updateState == 4) {
            AppUpdater.updateState = 0;
            this.activity.handler.post(this.activity.loadingCheck);
        } else if (AppUpdater.updateState == -1) {
            this.activity.exitApp();
        } else if (AppUpdater.updateState == -4) {
            this.activity.showDialog(this.activity, "", "", R.string.ok);
        }
    }
}
