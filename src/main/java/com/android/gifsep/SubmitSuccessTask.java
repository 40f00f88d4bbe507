/*
 * Runnable that only shows a long toast reporting that the MMS delivery was submitted
 * successfully.
 */
package com.android.gifsep;

import android.widget.Toast;

class SubmitSuccessTask implements Runnable {
    final SendStatusListener owner;

    SubmitSuccessTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(this.owner.activity, "彩信下发提交成功！", 1).show();
    }
}
