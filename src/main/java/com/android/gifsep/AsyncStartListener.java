package com.android.gifsep;

import com.android.gifsep.ui.dialog.SendStatusHelper;

class AsyncStartListener
  implements SendStatusHelper
{
    final MMSEditorActivityLong activity;

    AsyncStartListener(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm()
    {
        // Marked busy on the calling thread, before the worker starts, so a second confirm sees
        // it.
        activity.isBusy = true;
        new WorkerThread(this).start();
    }

    /**
     * Cancel leaves the busy flag and screen unchanged.
     */
    @Override
    public void onCancel()
    {
    }
}
