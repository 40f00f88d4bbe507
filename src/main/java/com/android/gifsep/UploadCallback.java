package com.android.gifsep;

import com.android.gifsep.ui.dialog.SendStatusHelper;

class UploadCallback implements SendStatusHelper {
    final MMSEditorActivity activity;

    UploadCallback(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendStart() {
        // isSending is set on the calling thread before sendAfterCheck starts on a new
        // RefreshThread.
        this.activity.isSending = true;
        new RefreshThread(this).start();
    }

    @Override
    public void onSendEnd() {
    }
}
