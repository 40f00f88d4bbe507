package com.android.gifsep;

import android.widget.Toast;

import cn.quaveza.a.a.b;

class ToastMessageRunnable
  implements Runnable
{
    private final b info;
    final SendStatusCallback owner;

    ToastMessageRunnable(SendStatusCallback owner, b info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        // Shows the message carried in info.v, then ends the send and clears isBusy.
        Toast.makeText(owner.activity, info.v, 1).show();
        owner.activity.dismissProgressDialog();
        owner.activity.isBusy = false;
    }
}
