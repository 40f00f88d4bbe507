package com.android.gifsep;

import android.widget.Toast;

/** No recipient: asks for a number and closes the send progress. */
class ResetSendRunnable implements Runnable {
    final MMSEditorActivity activity;

    ResetSendRunnable(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This shows a toast and touches the popup, so it must run on the UI thread.
        Toast.makeText(activity, "请输入手机号!", Toast.LENGTH_LONG).show();
        activity.dismissProgressPopup();
    }
}
