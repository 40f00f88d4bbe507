/*
 * Runs on the handler thread. It first dismisses and drops any loading dialog. Once the progress
 * dialog's views exist and downloadProgress is at most 100, it shows the downloaded and total size
 * in M, sets the bar, and shows a whole-number percent.
 */
package com.nordalix.mybus.utils;

import java.text.DecimalFormat;

class ProgressUpdater implements Runnable {
    ProgressUpdater(AppUpdater updater1) {
        owner = updater1;
    }

    @Override
    public void run() {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }
        // These views stay null until showProgressDialog runs, so the post that follows a check
        // only dismisses the loading dialog.
        if (owner.progressText == null || owner.percentText == null || owner.progressBar == null) {
            return;
        } else {
            boolean progressReady = AppUpdater.downloadProgress <= 100;
            if (progressReady) {
                // Sizes use apkSize's unit (bytes/1024) and are shown divided by 1000. For
                // example, 2,621,440 bytes gives curSize 2560, shown as 2.56M; with apkSize 5120
                // the total is 5.12M and the percent is 50%.
                int curSize = (int) (owner.downloadedBytes / 1024);
                DecimalFormat fmt = new DecimalFormat("0.00");
                String curSizeStr = fmt.format((double) curSize / 1000.0);
                String apkSizeStr = fmt.format((double) owner.apkSize / 1000.0);
                owner.progressText.setText("已完成：" + curSizeStr + "M / " + apkSizeStr + "M");
                owner.progressBar.setProgress(curSize);
                double percent = ((double) curSize / (double) owner.apkSize) * 100.0;
                String percentLabel = String.valueOf((int) percent) + "%";
                owner.percentText.setText(percentLabel);
                return;
            } else {
                return;
            }
        }
    }

    final AppUpdater owner;
}
