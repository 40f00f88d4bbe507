/*
 * Dialog listener that returns to the main tab host with OpenTabIndex set to -2, then finishes the
 * current activity so it leaves the back stack.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

class RTimeHomeDialogListener implements DialogInterface.OnClickListener {
    final RTimeActivity activity;

    RTimeHomeDialogListener(RTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MainTabHostActivity.class);
        intent.addFlags(131072);
        intent.putExtra("OpenTabIndex", -2);
        activity.startActivity(intent);
        activity.finish();
    }
}
