/*
 * Starts a send once the dialog reports success: it marks the activity busy, then launches a
 * WorkerThread that calls the activity's doSend. Closing the dialog does nothing.
 */
package com.android.gifsep;

import com.android.gifsep.ui.dialog.uiHandler;


class AsyncStartListener
  implements uiHandler
{
    final MMSEditorActivityLong activity;

    AsyncStartListener(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess()
    {
        activity.isBusy = true;
        new WorkerThread(this).start();
    }

    @Override
    public void onClose()
    {
    }
}
