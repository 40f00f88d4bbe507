/*
 * Dialog button handler that passes the click on to the owning activity's retry method.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    RetryClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.retry();
    }
}
