/*
 * Posted by onAfterSend when previewSuccess is true. It only shows a long toast that the MMS
 * submission succeeded, leaving the dialog and busy state alone.
 */
package com.android.gifsep;

import android.widget.Toast;

class SuccessToastRunnable
  implements Runnable
{
    final SendStatusCallback owner;

    SuccessToastRunnable(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Toast.makeText(owner.activity, "彩信下发提交成功！", 1).show();
    }
}
