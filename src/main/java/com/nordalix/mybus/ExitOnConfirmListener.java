/*
 * Dialog button handler that opens the settings through AppConfig.openSettings. When closeCode is
 * zero or negative it then finishes the host, so the context must be an Activity in that case.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

class ExitOnConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final int closeCode;

    ExitOnConfirmListener(Context context, int closeCode) {
        this.context = context;
        this.closeCode = closeCode;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppConfig.openSettings(context);
        if (closeCode <= 0)
            ((Activity) context).finish();
    }
}
