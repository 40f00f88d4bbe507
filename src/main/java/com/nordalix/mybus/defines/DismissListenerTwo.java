/*
 * Dialog click handler whose onClick does nothing, so pressing its button runs no code here.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

class DismissListenerTwo implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissListenerTwo(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
