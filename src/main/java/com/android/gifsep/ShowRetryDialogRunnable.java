package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;
import com.android.gifsep.ui.dialog.RetryDialog;

/**
 * Shows the daily-limit captcha dialog for either editor: the single editor's over its progress
 * popup, answering to uploadCallback; the multi-frame editor's over its progress dialog, answering
 * to sendStatusCallback.
 */
class ShowRetryDialogRunnable implements Runnable {
    private final MmsSendParams result;
    final SendStatusListener listener;
    final SendStatusCallback owner;

    ShowRetryDialogRunnable(SendStatusListener listener,
            MmsSendParams res) {
        this.listener = listener;
        this.owner = null;
        result = res;
    }

    ShowRetryDialogRunnable(SendStatusCallback owner, MmsSendParams info) {
        this.listener = null;
        this.owner = owner;
        this.result = info;
    }

    @Override
    public void run() {
        if (listener != null) {
            // Like ShowFailDialogRunnable, but builds a RetryDialog over the progress popup.
            RetryDialog retryDialog = new RetryDialog(listener.activity,
                    listener.activity.progressPopup, result);
            retryDialog.setListener(listener.activity.uploadCallback);
            retryDialog.show();
        } else {
            // The retry dialog reports back to the activity's sendStatusCallback and receives
            // progressDialog.
            RetryDialog dialog = new RetryDialog(owner.activity, owner.activity.progressDialog, result);
            dialog.setListener(owner.activity.sendStatusCallback);
            dialog.show();
        }
    }
}
