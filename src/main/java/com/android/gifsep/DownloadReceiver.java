/*
 * Listens for download broadcasts and acts only on the one whose URI equals the activity's
 * bgImageUrl. On success with a local path it records that path and shows the file in
 * contentBgGifView. On failure it shows a long toast.
 */
package com.android.gifsep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.quaveza.download.DownloadStatus;

import java.io.File;

class DownloadReceiver extends BroadcastReceiver {
	final MMSEditorActivity activity;

	DownloadReceiver(MMSEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String downUri = intent.getStringExtra("extra_download_uri");
			String local = intent.getStringExtra("extra_download_local");
			// A missing status extra counts as 200, which DownloadStatus.isSuccess then judges
			// like any other status.
			int status = intent.getIntExtra("extra_download_status", 200);
			if (downUri != null && downUri.equals(activity.bgImageUrl)) {
				if (DownloadStatus.isSuccess(status)) {
					// 下载成功
					if (local == null) {
						return;
					}
					// The local path is stored only for a successful current download.
					activity.imageLocalPath = local;
					activity.contentBgGifView.setVisibility(View.VISIBLE); // 显示图片
					// Any background on the view is cleared before the downloaded file is loaded
					// into it.
					activity.contentBgGifView.setBackgroundDrawable(null);
					activity.contentBgGifView.loadUri(activity, Uri.fromFile(new File(local))); // 加载图片
				} else {
					// 下载失败
					Toast.makeText(activity, "下载失败，请重试！", 1).show();
				}

			}
		}

	}
}
