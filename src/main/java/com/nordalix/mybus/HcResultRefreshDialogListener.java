/*
 * Calls addFavorite on the result activity for whichever dialog button this listener is attached
 * to; both arguments are ignored.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class HcResultRefreshDialogListener implements DialogInterface.OnClickListener {

    final HcResultActivity activity;

    HcResultRefreshDialogListener(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addFavorite();
    }
}
