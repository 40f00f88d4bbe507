/*
 * Dialog click handler whose onClick body is empty, so a click does nothing in this class.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

class DismissListenerFour implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissListenerFour(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
