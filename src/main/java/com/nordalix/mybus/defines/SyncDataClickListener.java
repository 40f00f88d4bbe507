/*
 * Dialog button handler that begins a data sync. It shows a message, resets the saved station and
 * route data versions to the default, sets the tab host's syncNotify flag, and then broadcasts
 * beginSyncStationsAction.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.utils.MessageUtil;

class SyncDataClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    SyncDataClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageUtil.showMessage(activity, "开始同步数据...");
        AppConfig.saveStationDataVersion(activity, AppConfig.defaultVersion);
        AppConfig.saveRouteDataVersion(activity, AppConfig.defaultVersion);
        // The flag is set before the broadcast, so a receiver handling it can already see it.
        MainTabHostActivity.syncNotify = true;
        Intent beginSyncDataIntent = new Intent(AppConfig.beginSyncStationsAction);
        activity.sendBroadcast(beginSyncDataIntent);
    }
}
