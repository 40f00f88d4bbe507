/*
 * Posted by SendStatusCallback.onUnsupportedContent. It hides the progress dialog and clears
 * isBusy without showing any message.
 */
package com.android.gifsep;

class FinishLoadingRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    FinishLoadingRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        owner.activity.isBusy = false;
    }
}
