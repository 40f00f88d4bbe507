/*
 * Runnable for a failed file upload: it closes the progress popup and shows a long toast.
 * sendingFlag is left unchanged.
 */
package com.android.gifsep;

import android.widget.Toast;

class UploadFailedTask implements Runnable {
    final SendStatusListener owner;

    UploadFailedTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.dismissProgressPopup();
        Toast.makeText(this.owner.activity, "上传文件失败!", 1).show();
    }
}
