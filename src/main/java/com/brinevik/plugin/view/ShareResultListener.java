/*
 * Receives share results from ShareUtils and acts only on success, setting the player view's
 * mIsShareSuccess flag; cancel, failure and dismiss do nothing.
 */
package com.brinevik.plugin.view;

import com.brinevik.plugin.utils.ShareUtils;

/**
 * 分享回调函数
 * @Title: ShareResultListener
 */
class ShareResultListener implements ShareUtils.onShareResultListener {
	
	final ComicPlayerView playerView;
	
	ShareResultListener(ComicPlayerView view) {
		playerView = view;
	}

	@Override
	public void shareCancel() {
	}

	@Override
	public void shareFail() {
	}

	@Override
	public void shareSuccess() {
		playerView.mIsShareSuccess = true;
	}

	@Override
	public void onDismiss() {
	}

}
