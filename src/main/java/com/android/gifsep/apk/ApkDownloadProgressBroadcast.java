/*
 * Receives download broadcasts that carry a URL and a local path, drops any whose local path is
 * not under the app's "version" storage subdirectory, and on the completion action hands the
 * reported status to DownloadStatusHandler. Progress broadcasts pass the same filter but do
 * nothing further.
 */
package com.android.gifsep.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.quaveza.download.DownloadStatusHandler;

import com.android.gifsep.util.Logger;
import com.android.gifsep.util.StorageUtils;

public class ApkDownloadProgressBroadcast extends BroadcastReceiver {
	private final static String TAG = "ApkDownloadProgressBroadcast";
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			String action = intent.getAction();
			int totalSize = intent.getIntExtra("extra_download_totalsize", 0);
			int currentSize = intent.getIntExtra("extra_download_size", 0);
			String apkUrl = intent.getStringExtra("extra_download_uri");
			String local = intent.getStringExtra("extra_download_local");
			// A broadcast missing either the URL or the local path is dropped before any other
			// check.
			if(apkUrl == null || local == null){
				return;
			}
			String localPath = StorageUtils.getSubDir(context, "version");
			// Leading whitespace in the extra is trimmed before the prefix test, so "
			// /x/version/a.apk" still matches a "/x/version" directory.
			if(!local.trim().startsWith(localPath)){
				Logger.debug(TAG, " \u4e0d\u662f\u7248\u672c\u66f4\u65b0\u7684apkUrl\uff1a" + apkUrl);
				return;
			}
			if("cn.quaveza.intent.action.DOWNLOADING".equals(action)){
				// progress updates are not handled
			}else if("cn.quaveza.intent.action.DOWNLOAD_COMPLETE".equals(action)){
				Logger.debug(TAG, " \u7248\u672c\u66f4\u65b0\u4e0b\u8f7d\u5b8c\u6210\u3002\u3002\u3002");
				// A completion broadcast that carries no status extra is treated as status 200.
				int status = intent.getIntExtra("extra_download_status", 200);
				Logger.debug(TAG, " \u7248\u672c\u66f4\u65b0\u4e0b\u8f7dstatus\uff1a" + status);
				DownloadStatusHandler.handleStatus(status);
				DownloadStatusHandler.reportStatus(status);
			}
		}
	}
}
