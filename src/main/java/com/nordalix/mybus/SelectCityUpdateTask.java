/*
 * Reacts to the static AppUpdater.updateState after an update check on the city selection screen.
 */
package com.nordalix.mybus;

import android.widget.Toast;

import com.nordalix.mybus.utils.AppUpdater;

class SelectCityUpdateTask implements Runnable {
    final SelectCityActivity activity;

    SelectCityUpdateTask(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // State 0, and any value other than 3, 4, -1 and -4, leaves the screen unchanged.
        if (AppUpdater.updateState != 0) {
            // States 3 and 4 both show the update dialog, so activity.updater must already be set.
            if (AppUpdater.updateState == 3) {
                this.activity.updater.showUpdateDialog();
            } else if (AppUpdater.updateState == 4) {
                this.activity.updater.showUpdateDialog();
            } else if (AppUpdater.updateState == -1) {
                this.activity.onUpdateFailed();
            } else if (AppUpdater.updateState == -4) {
                this.activity.onUpdateFailed();
                Toast.makeText(this.activity, "由于网络原因，程序更新失败！", 8000).show();
            }
        }
    }
}
