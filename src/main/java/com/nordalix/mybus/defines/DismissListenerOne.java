/*
 * Dialog click handler with an empty onClick, so pressing its button runs no code here.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

class DismissListenerOne implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissListenerOne(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
