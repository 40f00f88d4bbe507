package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;

import com.android.gifsep.ui.dialog.RetryDialog;

class ShowRetryDialogRunnable implements Runnable {
    private final MmsSendParams result;
    final SendStatusListener listener;

    ShowRetryDialogRunnable(SendStatusListener listener,
            b res) {
        this.listener = listener;
        result = res;
    }

    @Override
    public void run() {
        // Like ShowFailDialogRunnable, but builds a RetryDialog over the progress popup.
        RetryDialog retryDialog = new RetryDialog(listener.activity,
                listener.activity.progressPopup, result);
        retryDialog.setCallback(listener.activity.uploadCallback);
        retryDialog.show();
    }
}
