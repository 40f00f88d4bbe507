/*
 * Runnable for a failed send: it closes the activity's progress popup and shows a long toast
 * asking to retry. sendingFlag is left unchanged.
 */
package com.android.gifsep;

import android.widget.Toast;

class SendFailedTask implements Runnable {
    final SendStatusListener owner;

    SendFailedTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.dismissProgressPopup();
        Toast.makeText(this.owner.activity, "发送失败,请重试~！", 1).show();
    }
}
