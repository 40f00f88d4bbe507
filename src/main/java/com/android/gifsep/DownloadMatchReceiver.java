/*
 * Broadcast receiver that records when the download of the activity's current match file finishes.
 * It reads the "url" and "local" string extras. Only when both are non-blank and the trimmed url
 * equals lastMatchPath does it set downloadOver and store the trimmed local path.
 */
package com.android.gifsep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.gifsep.util.Logger;

class DownloadMatchReceiver extends BroadcastReceiver {
    final MMSEditorActivity activity;

    DownloadMatchReceiver(MMSEditorActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String m_downOverUrl = intent.getStringExtra("url");
        String local = intent.getStringExtra("local");
        Logger.debug("System.out", "****************downloadMatchPicReceiver*****************");
        Logger.debug("System.out", new StringBuilder("****************m_downOverUrl:").append(m_downOverUrl).append("*****************").toString());
        Logger.debug("System.out", new StringBuilder("****************local:").append(local).append("*****************").toString());
        Logger.debug("System.out", new StringBuilder("****************lastMatchPath:").append(this.activity.lastMatchPath).append("*****************").toString());
        // Broadcasts for any other url are ignored, so a download from an earlier match cannot
        // overwrite localMatchPath. For example, url " x/a.gif " matches lastMatchPath "x/a.gif"
        // once trimmed.
        if (m_downOverUrl != null && m_downOverUrl.trim().length() != 0 && local != null && local.trim().length() != 0 && m_downOverUrl.trim().equals(this.activity.lastMatchPath)) {
            this.activity.downloadOver = true;
            this.activity.localMatchPath = local.trim();
        }
    }
}
