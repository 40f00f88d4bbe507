/*
 * Runnable for a SendStatusListener, used when image composition fails: it closes the activity's
 * progress popup, then shows a long toast.
 */
package com.android.gifsep;

import android.widget.Toast;

class ComposeFailedTask implements Runnable {
    final SendStatusListener owner;

    ComposeFailedTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.dismissProgressPopup();
        Toast.makeText(this.owner.activity, "合成图片失败!", 1).show();
    }
}
