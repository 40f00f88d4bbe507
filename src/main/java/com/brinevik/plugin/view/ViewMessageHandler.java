/*
 * Handler that applies player view updates posted under fixed message codes, so widget changes run
 * on the handler's looper thread: finished loading, message time text, page position, loading
 * percent and reload.
 */
package com.brinevik.plugin.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 视图消息处理
 * @Title: ViewMessageHandler
 */
@SuppressLint("HandlerLeak")
class ViewMessageHandler extends Handler {
	
	final ComicPlayerView playerView;
	
	ViewMessageHandler(ComicPlayerView view) {
		playerView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11111:
			playerView.setBaseStaticsticsResponseTime();
			playerView.analySuccess((Integer) msg.obj);
			break;

		case 11112:
			playerView.mMessageTime.setText((String) msg.obj);
			break;

		case 11113:
			playerView.cancelLimitPage();
			// The Integer page index drives both page labels and the seek bar position.
			playerView.mPageNumberTextView.setText(playerView.getPageNumber((Integer) msg.obj));
			playerView.mMessagePage.setText(playerView.getPageNumber((Integer) msg.obj));
			playerView.mPreviewSeekBar.setProgress((Integer) msg.obj);
			break;

		case 11114:
			playerView.mLoadingProgress.setProgress((Integer) msg.obj);
			// For example obj 45 sets the loading bar to 45 and the label to 45%.
			playerView.mLoadingPercentTextView.setText((Integer) msg.obj + "%");
			break;

		case 11115:
			playerView.handleReload();
			break;

		default:
			break;
		}
	}
}
