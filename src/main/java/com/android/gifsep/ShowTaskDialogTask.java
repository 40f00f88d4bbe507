/*
 * Runnable that shows an ErtimeDialog built from the activity, its loadingPopup and the given
 * MmsSendParams, with the activity's uploadCallback registered as its listener. Unlike
 * ShowOrderDialogTask, it does not touch sendingFlag.
 */
package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;

import com.android.gifsep.ui.dialog.ErtimeDialog;

class ShowTaskDialogTask implements Runnable {
    private final MmsSendParams settings;
    final SendStatusListener owner;

    ShowTaskDialogTask(SendStatusListener owner, MmsSendParams settings) {
        this.owner = owner;
        this.settings = settings;
    }

    public void run() {
        ErtimeDialog dialog = new ErtimeDialog(this.owner.activity, this.owner.activity.loadingPopup, this.settings);
        dialog.setListener(this.owner.activity.uploadCallback);
        dialog.show();
    }
}
