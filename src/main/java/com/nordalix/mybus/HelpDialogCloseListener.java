/*
 * Finishes the help activity for whichever dialog button this listener is attached to; the dialog
 * is not dismissed here.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class HelpDialogCloseListener implements DialogInterface.OnClickListener {

    final HelpActivity activity;

    HelpDialogCloseListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
