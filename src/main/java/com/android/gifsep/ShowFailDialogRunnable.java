package com.android.gifsep;

import cn.quaveza.a.a.b;

import com.android.gifsep.ui.dialog.SendFailDialog;

class ShowFailDialogRunnable implements Runnable {
    private final b res;
    final SendStatusListener listener;

    ShowFailDialogRunnable(SendStatusListener sendstatuslistener, b b) {
        listener = sendstatuslistener;
        res = b;
    }

    @Override
    public void run() {
        // The dialog is built over the activity's progress popup and reports back through
        // uploadCallback.
        SendFailDialog sendFailDialog = new SendFailDialog(listener.activity,
                listener.activity.progressPopup, res);
        sendFailDialog.setCallback(listener.activity.uploadCallback);
        sendFailDialog.show();
    }
}
