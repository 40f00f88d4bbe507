/*
 * Posted by onSendingAfter on failure, which clears isBusy itself. It hides the progress dialog
 * and toasts that the file upload failed.
 */
package com.android.gifsep;

import android.widget.Toast;

class UploadFailedRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    UploadFailedRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgressDialog();
        Toast.makeText(owner.activity, "上传文件失败!", 1).show();
    }
}
