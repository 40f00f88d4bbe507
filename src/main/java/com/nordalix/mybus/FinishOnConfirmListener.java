/*
 * Dialog button handler that finishes the host activity when closeCode is zero or negative and
 * otherwise does nothing. The context is cast to Activity only on that branch.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishOnConfirmListener implements DialogInterface.OnClickListener {
    private final int closeCode;
    private final Context context;

    FinishOnConfirmListener(int closeCode, Context context) {
        this.closeCode = closeCode;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (closeCode <= 0)
            ((Activity) context).finish();
    }
}
