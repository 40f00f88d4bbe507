/*
 * Loading-dialog cancel button: it sets loadingCancelled, so CheckVersionTask finishes without
 * posting ProgressUpdater or the callback.
 */
package com.nordalix.mybus.utils;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnClickListener {
    LoadingCancelListener(AppUpdater updater1) {
        owner = updater1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadingCancelled = true;
    }

    final AppUpdater owner;
}
