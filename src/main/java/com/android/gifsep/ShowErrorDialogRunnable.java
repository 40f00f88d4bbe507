/*
 * Posted by SendStatusCallback.onFeeCharged. It builds an ErtimeDialog from the activity, its
 * loadingDialog and the send params, sets sendStatusCallback as its listener and shows it. isBusy
 * is not touched.
 */
package com.android.gifsep;

import cn.quaveza.mms.MmsSendParams;


class ShowErrorDialogRunnable
  implements Runnable
{
    private final MmsSendParams info;
    final SendStatusCallback owner;

    ShowErrorDialogRunnable(SendStatusCallback owner, MmsSendParams info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run()
    {
        com.android.gifsep.ui.dialog.ErtimeDialog dialog = new com.android.gifsep.ui.dialog.ErtimeDialog(owner.activity, owner.activity.loadingDialog, info);
        dialog.setListener(owner.activity.sendStatusCallback);
        dialog.show();
    }
}
