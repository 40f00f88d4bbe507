/*
 * Reacts to AppUpdater.updateState after a settings version check. States 3 and 4 show
 * dataHelper's update dialog, and -1 dismisses the activity's dialog. State -4 also shows a
 * network-failure toast, while 0 and other values do nothing.
 */
package com.nordalix.mybus;

import android.widget.Toast;

import com.nordalix.mybus.utils.AppUpdater;

class SettingUpdateTask implements Runnable {
    final SettingActivity activity;

    SettingUpdateTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppUpdater.updateState != 0) {
            if (AppUpdater.updateState == 3) {
                this.activity.dataHelper.showUpdateDialog();
            } else if (AppUpdater.updateState == 4) {
                this.activity.dataHelper.showUpdateDialog();
            } else if (AppUpdater.updateState == -1) {
                this.activity.dismissDialog();
            } else if (AppUpdater.updateState == -4) {
                this.activity.dismissDialog();
                Toast.makeText(this.activity, "由于网络原因，程序更新失败！", 8000).show();
            }
        }
    }
}
