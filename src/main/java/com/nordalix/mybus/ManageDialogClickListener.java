/*
 * Dialog button listener for the manage screen; its click handler leaves all state untouched.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class ManageDialogClickListener implements DialogInterface.OnClickListener {

    final OfflineMapManageActivity activity;

    ManageDialogClickListener(OfflineMapManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
