/*
 * Posted to the main handler after a failed local merge; it shows a long error toast over the
 * activity and then calls resetSendUi.
 */
package com.android.gifsep;

import android.widget.Toast;

class LocalMergeFailRunnable implements Runnable {
    final SendMergeListener sender;

    LocalMergeFailRunnable(SendMergeListener sendmerge) {
        sender = sendmerge;
    }

    @Override
    public void run() {
        Toast.makeText(sender.activity, "本地合成失败！", Toast.LENGTH_LONG).show();
        sender.activity.resetSendUi();
    }
}
