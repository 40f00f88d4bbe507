/*
 * Posted by SendStatusCallback.onRetry on failure, which clears isBusy itself. It hides the
 * progress dialog and shows a long toast that image composition failed.
 */
package com.android.gifsep;

import android.widget.Toast;

class ComposeFailedRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    ComposeFailedRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        Toast.makeText(owner.activity, "合成图片失败!", 1).show();
    }
}
