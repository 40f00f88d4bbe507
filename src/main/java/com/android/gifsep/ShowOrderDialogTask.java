/*
 * Runnable that shows an OrderDialog built from the activity, its loadingPopup and the given
 * MmsSendParams. The activity's uploadCallback is registered as the dialog's listener.
 */
package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;

import com.android.gifsep.ui.dialog.OrderDialog;

class ShowOrderDialogTask implements Runnable {
    private final MmsSendParams settings;
    final SendStatusListener owner;

    ShowOrderDialogTask(SendStatusListener owner, MmsSendParams settings) {
        this.owner = owner;
        this.settings = settings;
    }

    public void run() {
        // The flag is cleared before the dialog opens; UploadCallback.onSuccess sets it to true
        // again.
        this.owner.activity.sendingFlag = false;
        OrderDialog orderDialog = new OrderDialog(this.owner.activity, this.owner.activity.loadingPopup, this.settings);
        orderDialog.setListener(this.owner.activity.uploadCallback);
        orderDialog.show();
    }
}
