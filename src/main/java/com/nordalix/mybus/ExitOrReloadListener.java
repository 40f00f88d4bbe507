/*
 * Dialog button listener that finishes the appointment screen directly when nothing was modified;
 * otherwise it builds a request to the configured city server for the current appointment, starts
 * it and shows a progress indicator.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

class ExitOrReloadListener implements DialogInterface.OnClickListener {
    final AppointmentDetailActivity activity;

    ExitOrReloadListener(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(!this.activity.isModify) {
            this.activity.finish();
        } else {
            String params = AppConfig.cityServerUrl;
            // The request is stored on the activity first because startRequest takes no arguments
            // and works from that field.
            this.activity.request = new HttpRequest(params, 121,
                    this.activity.appointment, this.activity);
            this.activity.startRequest();
            this.activity.showProgress(true, "");
        }
    }
}
