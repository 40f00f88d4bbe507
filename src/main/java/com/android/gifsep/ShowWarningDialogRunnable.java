/*
 * Posted by SendStatusCallback.onComboChecked. Unlike the other dialog runnables, it clears isBusy
 * itself before showing an OrderDialog built with loadingDialog and the send params, listening
 * through sendStatusCallback.
 */
package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;

class ShowWarningDialogRunnable
  implements Runnable
{
    private final MmsSendParams info;
    final SendStatusCallback owner;

    ShowWarningDialogRunnable(SendStatusCallback owner, MmsSendParams info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        owner.activity.isBusy = false;
        com.android.gifsep.ui.dialog.OrderDialog dialog = new com.android.gifsep.ui.dialog.OrderDialog(owner.activity, owner.activity.loadingDialog, info);
        dialog.setListener(owner.activity.sendStatusCallback);
        dialog.show();
    }
}
