/*
 * Handles the offline-to-online dialog: confirming passes the play request and opus info to the
 * player view's handleOnPlay, while cancelling abandons the pending load.
 */
package com.brinevik.plugin.view;

import com.melvenia.business.plugin.PlayHelper;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.plugin.model.WatchOpusInfo;

/**
 * 在线浏览
 * @Title: OfflineToOnlineListener
 */
class OfflineToOnlineListener implements PluginOfflineToOnlineDialog.OnOfflineToOnlineListener {
	
	final ComicPlayerView playerView;
	
	OfflineToOnlineListener(ComicPlayerView view) {
		playerView = view;
	}

	@Override
	public void onCancelClickListener() {
		// Both loading flags are cleared before the progress dialog is dismissed.
		playerView.mIsLoadingPrevContent = false;
		playerView.mIsLoadingNextContent = false;
		ProgressDialogHelp.dismissProgressDialog();
	}

	@Override
	public void onConfirmClickListener(PlayHelper.PlayRequest request, WatchOpusInfo opusInfo) {
		playerView.handleOnPlay(request, opusInfo);
	}
}
