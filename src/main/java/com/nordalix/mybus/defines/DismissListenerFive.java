/*
 * Dialog click handler with an empty onClick, so a click runs no code of its own here.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

class DismissListenerFive implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissListenerFive(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
