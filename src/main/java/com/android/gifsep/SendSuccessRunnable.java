package com.android.gifsep;

import android.content.Intent;

import cn.quaveza.a.a.b;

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
        // Ends the send, closes this screen, sets the four static flags, then opens the status
        // page.
        owner.activity.dismissProgressDialog();
        owner.activity.isBusy = false;
        owner.activity.finish();
        b.w = true;
        b.C = true;
        b.H = true;
        b.L = true;
        Intent intent = new Intent(owner.activity, MmsSendStatusActivity.class);
        owner.activity.startActivity(intent);
    }
}
