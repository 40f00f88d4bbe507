/*
 * Posted by onPreSendFailedWithValidSeq on failure, after the caller has cleared isBusy. It shows
 * a SendFailDialog built with progressDialog rather than loadingDialog, with sendStatusCallback as
 * its listener.
 */
package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;

import com.android.gifsep.ui.dialog.SendFailDialog;

class ShowResultDialogRunnable
  implements Runnable
{
    private final MmsSendParams info;
    final SendStatusCallback owner;

    ShowResultDialogRunnable(SendStatusCallback owner, MmsSendParams info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        SendFailDialog dialog = new SendFailDialog(owner.activity, owner.activity.progressDialog, info);
        dialog.setListener(owner.activity.sendStatusCallback);
        dialog.show();
    }
}
