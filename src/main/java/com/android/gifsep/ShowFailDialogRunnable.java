/*
 * Posted by onPreSendFailedWithValidSeq; on the main thread it opens a SendFailDialog over the
 * progress popup with the send result and connects it to the activity's uploadCallback.
 */
package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;

import com.android.gifsep.ui.dialog.SendFailDialog;

class ShowFailDialogRunnable implements Runnable {
    private final MmsSendParams res;
    final SendStatusListener listener;

    ShowFailDialogRunnable(SendStatusListener sendstatuslistener, MmsSendParams b) {
        listener = sendstatuslistener;
        res = b;
    }

    @Override
    public void run() {
        SendFailDialog sendFailDialog = new SendFailDialog(listener.activity,
                listener.activity.progressPopup, res);
        sendFailDialog.setListener(listener.activity.uploadCallback);
        sendFailDialog.show();
    }
}
