/*
 * Uploads one log file on a background thread by posting it with the shared LogManager.params.
 * Only when owner.isUpdated reports "true" for the reply are the log flag cleared and the file
 * deleted.
 */
package com.teltavik.logupload;

import android.content.Context;
import android.util.Log;

class LogUploadThread2 extends Thread {
    LogUploadThread2(LogManager owner, String tag, String logPath, Context context) {
        super();
        this.owner = owner;
        this.tag = tag;
        this.logPath = logPath;
        this.appContext = context;
    }

    final Context appContext;
    final LogManager owner;
    final String tag;
    final String logPath;

    @Override
    public void run() {
        Log.v("xyf", "begin Update");
        String resultJson = LogReporter.getInstance().postLog(tag, LogManager.params, logPath);
        if (resultJson != null) {
            Log.v("xyf", resultJson);
            // A null reply skips this check, and any other reply leaves both the file and the flag
            // unchanged.
            if (owner.isUpdated(resultJson).equals("true")) {
                LogHelper.setLogFlag(appContext, false);
                LogHelper.deleteLogFile(logPath, appContext);
            } else {
                Log.v("xyf", resultJson);
            }
        } else {
            Log.v("xyf", "log upload failed");
        }
    }
}
