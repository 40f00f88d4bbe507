/*
 * Posted by onDirectSendEnd when previewSuccess is true. It hides the progress dialog, clears
 * isBusy, finishes the editor, sets the four MmsSendParams check flags back to true and opens
 * MmsSendStatusActivity. finish only schedules the close, so startActivity on the same activity
 * still works.
 */
package com.android.gifsep;

import android.content.Intent;

import cn.quaveza.mms.MmsSendParams;

import com.android.gifsep.mms.statuspage.MmsSendStatusActivity;

class SendSuccessRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    SendSuccessRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        owner.activity.isBusy = false;
        owner.activity.finish();
        MmsSendParams.checkValidSeq = true;
        MmsSendParams.checkDayLimitSeq = true;
        MmsSendParams.checkMonthLimit = true;
        MmsSendParams.feeRequired = true;
        Intent intent = new Intent(owner.activity, MmsSendStatusActivity.class);
        owner.activity.startActivity(intent);
    }
}
