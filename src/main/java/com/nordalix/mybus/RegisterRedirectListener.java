package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that opens RegisterActivity from the stations result screen with an
 * explicit intent. It neither touches the dialog nor finishes the current screen.
 */
class RegisterRedirectListener implements DialogInterface.OnClickListener {
    final StationsResultActivity activity;
    
    RegisterRedirectListener(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}
