/*
 * Runnable for a failed fee check. It closes the popup and resets checkValidSeq and
 * checkDayLimitSeq to true, but not the other two flags OpenSendStatusTask sets. It then shows a
 * toast and clears sendingFlag.
 */
package com.android.gifsep;

import android.widget.Toast;

import cn.quaveza.mms.MmsSendParams;

class VerifyFeeFailedTask implements Runnable {
    final SendStatusListener owner;

    VerifyFeeFailedTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.dismissProgressPopup();
        MmsSendParams.checkValidSeq = true;
        MmsSendParams.checkDayLimitSeq = true;
        Toast.makeText(this.owner.activity, "验证扣费信息失败!", 1).show();
        this.owner.activity.sendingFlag = false;
    }
}
