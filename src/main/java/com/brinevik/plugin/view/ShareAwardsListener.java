/*
 * Handler that shows a message's object text as a tip for 2000 ms when what is 1; every other code
 * only reaches Handler's default handling.
 */
package com.brinevik.plugin.view;

import android.os.Handler;
import android.os.Message;

import com.melvenia.common.ShowTipViewHelp;

/**
 * 提示信息处理
 * @Title: ShareAwardsListener
 */
class ShareAwardsListener extends Handler{
	
	final ComicPlayerView playerView;
	
	ShareAwardsListener(ComicPlayerView view) {
		playerView = view;
	}

	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// obj must be non-null here, since toString is called on it.
			ShowTipViewHelp.showView(2000, true,msg.obj.toString());
			break;
		}
		super.handleMessage(msg);
	}
}
