package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;

import com.android.gifsep.ui.dialog.RetryDialog;

class ShowRetryDialogRunnable
  implements Runnable
{
    private final MmsSendParams info;
    final SendStatusCallback owner;

    ShowRetryDialogRunnable(SendStatusCallback owner, MmsSendParams info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        // The retry dialog reports back to the activity's sendStatusCallback and receives
        // progressDialog.
        RetryDialog dialog = new RetryDialog(owner.activity, owner.activity.progressDialog, info);
        dialog.setListener(owner.activity.sendStatusCallback);
        dialog.show();
    }
}
