/*
 * Posted by onNoServerTime in SendStatusCallback, which clears isBusy itself. It hides the
 * progress dialog and toasts a network-error retry prompt.
 */
package com.android.gifsep;

import android.widget.Toast;

class NetworkErrorToastRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    NetworkErrorToastRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        Toast.makeText(owner.activity, "网络异常，请重试!", 1).show();
    }
}
