/*
 * Dialog click handler whose onClick is empty, so a click triggers no action from this class.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

class DismissListenerSix implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissListenerSix(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
