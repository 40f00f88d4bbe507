package com.android.gifsep;

import android.widget.Toast;

import cn.quaveza.mms.MmsSendParams;

class ToastMessageRunnable
  implements Runnable
{
    private final MmsSendParams info;
    final SendStatusCallback owner;

    ToastMessageRunnable(SendStatusCallback owner, MmsSendParams info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        // Shows the message carried in info.errorMessage, then ends the send and clears isBusy.
        Toast.makeText(owner.activity, info.errorMessage, 1).show();
        owner.activity.dismissProgressDialog();
        owner.activity.isBusy = false;
    }
}
