/*
 * Posted to uiHandler2 by SendStatusCallback.onFreeTrial. It hides the progress dialog, sets the
 * two MmsSendParams check flags back to true, shows a long toast that the charge check failed, and
 * clears isBusy.
 */
package com.android.gifsep;

import android.widget.Toast;

import cn.quaveza.mms.MmsSendParams;

class ChargeVerifyFailedRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    ChargeVerifyFailedRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        MmsSendParams.checkValidSeq = true;
        MmsSendParams.checkDayLimitSeq = true;
        Toast.makeText(owner.activity, "验证扣费信息失败!", 1).show();
        owner.activity.isBusy = false;
    }
}
