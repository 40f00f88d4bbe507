/*
 * Handler that reacts only to what code 1, asking the activity to show and load contacts. Every
 * other message is dropped.
 */
package com.android.gifsep;

import android.os.Handler;
import android.os.Message;

class MessageHandler3 extends Handler {
    final MMSEditorActivity activity;

    MessageHandler3(MMSEditorActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.showAndLoadContacts();
                return;
            default:
                return;
        }
    }
}
