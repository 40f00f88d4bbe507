/*
 * Posted by onDirectSendEnd when previewSuccess is false; that method resets the check flags and
 * isBusy. This runnable hides the dialog and toasts a retry prompt.
 */
package com.android.gifsep;

import android.widget.Toast;

class SendFailedRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    SendFailedRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        Toast.makeText(owner.activity, "发送失败,请重试~！", 1).show();
    }
}
