package com.android.gifsep;

import android.widget.Toast;

import cn.quaveza.mms.MmsSendParams;

class ErrorMessageRunnable
  implements Runnable
{
    private final MmsSendParams info;
    final SendStatusCallback owner;

    ErrorMessageRunnable(SendStatusCallback owner, MmsSendParams info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        // Shows the message carried in info.errorMessage; isBusy is cleared by the caller.
        Toast.makeText(owner.activity, info.errorMessage, 1).show();
    }
}
