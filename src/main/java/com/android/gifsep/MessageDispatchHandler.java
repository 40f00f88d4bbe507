package com.android.gifsep;

import android.os.Handler;
import android.os.Message;

class MessageDispatchHandler extends Handler {
    final MMSEditorActivity activity;

    MessageDispatchHandler(MMSEditorActivity ctx) {
        activity = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 100 carries SendParams in obj; the editor (sendMms) posts it when the send mode is "1".
            case 100:
                MMSEditorActivity.SendParams sendParams = (MMSEditorActivity.SendParams) msg.obj;
                activity.showEmailTipForSend(sendParams);
                break;
            // 101 needs no payload.
            case 101:
                activity.showEmailTip();
                break;
            default:
                // ignore unknown messages
                break;
        }
        super.handleMessage(msg);
    }
}
