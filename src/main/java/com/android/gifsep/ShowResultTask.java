/*
 * Runnable that closes the progress popup, then shows the resultMessage of the given MmsSendParams
 * in a long toast. Unlike ShowMessageTask, it leaves sendingFlag unchanged.
 */
package com.android.gifsep;

import android.widget.Toast;

import cn.quaveza.mms.MmsSendParams;

class ShowResultTask implements Runnable {
    private final MmsSendParams message;
    final SendStatusListener owner;

    ShowResultTask(SendStatusListener owner, MmsSendParams message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        this.owner.activity.dismissProgressPopup();
        Toast.makeText(this.owner.activity, this.message.resultMessage, 1).show();
    }
}
