/*
 * Dialog click handler with an empty onClick body, so a click does no work in this class.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

class DismissListenerThree implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissListenerThree(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
