/*
 * Answers the exit confirmation dialog by calling into the player view: share, replay from the
 * first page, save browsing history on exit, open a recommended work through the host callback, or
 * show a comment message as a tip.
 */
package com.brinevik.plugin.view;

import android.text.TextUtils;

import com.melvenia.common.ShowTipViewHelp;
import com.brinevik.pluginInterface.OpusEntity;

/**
 * 退出确认对话框回调
 * @Title: ExitConfirmCallbackListener
 */
class ExitConfirmCallbackListener implements PluginConfirmToExitDialog.OnPluginExitDialogCallbackListener{
	
	final ComicPlayerView playerView;
	
	ExitConfirmCallbackListener(ComicPlayerView view) {
		playerView = view;
	}

    @Override
    public void onShareListener() {
    	playerView.showShareDialog();
    }

    @Override
	public void onReplayListener() {
    	// The current page is reset before analySuccess runs again with the same page count, so
    	// the replay starts at page 0.
    	playerView.mCurrent = 0;
		playerView.analySuccess(playerView.mSumPage);
	}

	@Override
	public void onExitListener() {
		playerView.saveBrowsingHistory();
	}

	@Override
	public void onRecommendClickListener(OpusEntity opusEntity) {
		String opusId = opusEntity.opusId;
		String channelId = opusEntity.channelId + "";
		String opusName = opusEntity.opusName;
		String[] params = {channelId, opusId, opusName};
		
		playerView.iCallBack.viewAction(108, params);
	}

	@Override
	public void onCommentListener(String message) {
		if (!TextUtils.isEmpty(message)) {
			ShowTipViewHelp.showView(2000, true, message);
		}
	}
}
