package com.android.gifsep;

import cn.quaveza.a.a.b;

import com.android.gifsep.ui.dialog.SendFailDialog;

class ShowResultDialogRunnable
  implements Runnable
{
    private final b info;
    final SendStatusCallback owner;

    ShowResultDialogRunnable(SendStatusCallback owner, b info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        // The failure dialog reports back to the activity's sendStatusCallback and receives
        // progressDialog.
        SendFailDialog dialog = new SendFailDialog(owner.activity, owner.activity.progressDialog, info);
        dialog.setListener(owner.activity.sendStatusCallback);
        dialog.show();
    }
}
