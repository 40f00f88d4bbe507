/*
 * Posts the log file to url up to three times and stops as soon as owner.isUpdated reports "true"
 * for a reply. If none of the three replies succeeds, it hands the file and tag to
 * LogHelper.sendLog.
 */
package com.teltavik.logupload;

class RetryCheckThread extends Thread {
    RetryCheckThread(LogManager owner, String tag, String url, String logFile) {
        super();
        this.owner = owner;
        this.tag = tag;
        this.url = url;
        this.logFile = logFile;
    }

    final LogManager owner;
    final String tag;
    final String url;
    final String logFile;

    @Override
    public void run() {
        String tag = this.tag;
        String resultJson = LogReporter.getInstance().postJson(this.url, this.logFile);

        if (owner.isUpdated(resultJson).equals("true")) {
            return;
        }
        // The second and third attempts repeat the identical post immediately, with no delay
        // between them.
        resultJson = LogReporter.getInstance().postJson(this.url, this.logFile);
        if (owner.isUpdated(resultJson).equals("true")) {
            return;
        }

        resultJson = LogReporter.getInstance().postJson(this.url, this.logFile);
        if (owner.isUpdated(resultJson).equals("true")) {
            return;
        }

        // all three attempts failed
        LogHelper.sendLog(this.logFile, "xyf", tag);
    }
}
