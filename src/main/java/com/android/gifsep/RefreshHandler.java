/*
 * Reacts only to message code 1, calling the activity's startLoading on this handler's looper
 * thread. Any other code is dropped.
 */
package com.android.gifsep;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
    final MMSEditorActivityLong activity;

    RefreshHandler(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                activity.startLoading();
                break;
            default:
                break;
        }
    }
}
