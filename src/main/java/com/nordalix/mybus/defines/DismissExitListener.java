/*
 * Dialog button handler that records the click in the activity's dialogConfirmed flag, then
 * finishes the activity if finishOnClick was set at construction.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

class DismissExitListener implements DialogInterface.OnClickListener {
    private final boolean finishOnClick;
    final BaseActivity activity;

    DismissExitListener(BaseActivity activity, boolean finishOnClick) {
        this.activity = activity;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialogConfirmed = true;
        if (finishOnClick) {
            activity.finish();
        }
    }
}
