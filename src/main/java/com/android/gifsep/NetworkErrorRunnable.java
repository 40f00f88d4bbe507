/*
 * Posted by SendStatusListener.onNoServerTime; on the main thread it closes the progress popup and
 * shows a fixed message as a long toast.
 */
package com.android.gifsep;

import android.widget.Toast;

class NetworkErrorRunnable implements Runnable {
    final SendStatusListener listener;

    NetworkErrorRunnable(SendStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.dismissProgressPopup();
        Toast.makeText(listener.activity,
                "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u91CD\u8BD5!", Toast.LENGTH_LONG).show();
    }
}
