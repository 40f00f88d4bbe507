/*
 * Background job that removes the file at the temporary path, then calls the activity's
 * downloadPng with the target and temporary paths. It reports the outcome to the activity's
 * handler as message 3000 on success or 5000 on failure.
 */
package com.android.gifsep.fragment;

import java.io.File;

class FileTransferRunnable implements Runnable {
    private final String tempPath;

    final TheHotPicImageActivity activity;
    private final String targetPath;

    FileTransferRunnable(TheHotPicImageActivity activity, String tempPath, String targetPath) {
        this.activity = activity;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {

        File tempFile = new File(tempPath);
        tempFile.delete();
        if (activity.downloadPng(targetPath, tempPath)) {
            activity.handler.sendEmptyMessage(3000);
        } else {
            activity.handler.sendEmptyMessage(5000);
        }
    }
}
