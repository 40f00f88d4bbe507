/*
 * Handles the OK button of the about dialog by clearing AppConfig.isFirstLaunch, saving parameters
 * through ParamStore, then opening MainTabHostActivity with an OpenTabIndex extra of -2 and
 * finishing the about activity.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class AboutOkClickListener implements DialogInterface.OnClickListener {

    final AboutActivity activity;

    AboutOkClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfig.isFirstLaunch = false;
        ParamStore.save(activity);
        Intent mainIntent = new Intent(activity, MainTabHostActivity.class);
        mainIntent.addFlags(131072);
        mainIntent.putExtra("OpenTabIndex", -2);
        activity.startActivity(mainIntent);
        activity.finish();
    }
}
