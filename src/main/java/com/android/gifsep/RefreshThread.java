/*
 * Thread that calls the activity's sendAfterCheck off the calling thread; UploadCallback.onSuccess
 * starts it.
 */
package com.android.gifsep;

class RefreshThread extends Thread {
    final UploadCallback owner;

    RefreshThread(UploadCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.sendAfterCheck();
    }
}
