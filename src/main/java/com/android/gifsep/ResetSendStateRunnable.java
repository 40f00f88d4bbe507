/*
 * Posted by onTooEarly; on the main thread it clears sendingFlag and closes the progress popup.
 */
package com.android.gifsep;

class ResetSendStateRunnable implements Runnable {
    final SendStatusListener listener;

    ResetSendStateRunnable(SendStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.sendingFlag = false;
        listener.activity.dismissProgressPopup();
    }
}
