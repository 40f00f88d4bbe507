/*
 * Empty runnable that onSendingWithList posts to the main handler; running it changes nothing.
 */
package com.android.gifsep;

class NoOpRunnable implements Runnable {
    final SendStatusListener listener;

    NoOpRunnable(SendStatusListener sendstatuslistener) {
        listener = sendstatuslistener;
    }

    @Override
    public void run() {
    }
}
