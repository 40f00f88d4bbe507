/*
 * Runnable that shows the resultMessage of the given MmsSendParams in a long toast, then closes
 * the progress popup. Unlike ShowResultTask, it also clears sendingFlag.
 */
package com.android.gifsep;

import android.widget.Toast;

import cn.quaveza.mms.MmsSendParams;

class ShowMessageTask implements Runnable {
    private final MmsSendParams message;
    final SendStatusListener owner;

    ShowMessageTask(SendStatusListener owner, MmsSendParams message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        Toast.makeText(this.owner.activity, this.message.resultMessage, 1).show();
        this.owner.activity.dismissProgressPopup();
        this.owner.activity.sendingFlag = false;
    }
}
