package com.android.gifsep;

import android.widget.Toast;

import cn.quaveza.a.a.b;

class ErrorMessageRunnable
  implements Runnable
{
    private final b info;
    final SendStatusCallback owner;

    ErrorMessageRunnable(SendStatusCallback owner, b info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        // Shows the message carried in info.v; isBusy is cleared by the caller.
        Toast.makeText(owner.activity, info.v, 1).show();
    }
}
