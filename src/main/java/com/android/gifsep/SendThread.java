/*
 * Worker thread started by SendConfirmClickListener that runs the activity's prepareSend away from
 * the UI thread.
 */
package com.android.gifsep;

class SendThread extends Thread {
    final SendConfirmClickListener clickListener;

    SendThread(SendConfirmClickListener sendconfirmclicklistener) {
        this.clickListener = sendconfirmclicklistener;
    }

    @Override
    public void run() {
        clickListener.activity.prepareSend();
    }
}
