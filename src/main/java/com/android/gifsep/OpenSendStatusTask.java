/*
 * Runnable that closes the progress popup, clears sendingFlag and finishes the editor. It then
 * sets four static MmsSendParams flags to true and starts MmsSendStatusActivity from the finishing
 * activity.
 */
package com.android.gifsep;

import android.content.Intent;

import cn.quaveza.mms.MmsSendParams;

import com.android.gifsep.mms.statuspage.MmsSendStatusActivity;

class OpenSendStatusTask implements Runnable {
    final SendStatusListener owner;

    OpenSendStatusTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.dismissProgressPopup();
        this.owner.activity.sendingFlag = false;
        this.owner.activity.finish();
        // All four flags are set to true before the status activity is started.
        MmsSendParams.checkValidSeq = true;
        MmsSendParams.checkDayLimitSeq = true;
        MmsSendParams.checkMonthLimit = true;
        MmsSendParams.feeRequired = true;
        Intent it = new Intent(this.owner.activity, MmsSendStatusActivity.class);
        this.owner.activity.startActivity(it);
    }
}
