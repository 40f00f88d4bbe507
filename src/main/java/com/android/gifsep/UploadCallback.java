/*
 * Dialog callback. onSuccess sets the activity's sendingFlag and starts a RefreshThread that runs
 * sendAfterCheck in the background; onClose does nothing.
 */
package com.android.gifsep;

import com.android.gifsep.ui.dialog.uiHandler;


class UploadCallback implements uiHandler {
    final MMSEditorActivity activity;

    UploadCallback(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.sendingFlag = true;
        new RefreshThread(this).start();
    }

    @Override
    public void onClose() {
    }
}
