/*
 * Posted by SendStatusCallback.onTooEarly. It clears isBusy and hides the progress dialog without
 * showing any message.
 */
package com.android.gifsep;

class ResetAndRetryRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    ResetAndRetryRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.isBusy = false;
        owner.activity.dismissProgressDialog();
    }
}
