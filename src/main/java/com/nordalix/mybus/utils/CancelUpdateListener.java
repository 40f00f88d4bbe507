/*
 * Handles the progress dialog's cancel button: it sets downloadCancelled so DownloadThread stops
 * after its current read, resets updateState to 0, and posts the callback.
 */
package com.nordalix.mybus.utils;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener {
    CancelUpdateListener(AppUpdater updater1) {
        owner = updater1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUpdater.downloadCancelled = true;
        AppUpdater.updateState = 0;
        owner.handler.post(owner.callback);
    }

    final AppUpdater owner;
}
