/*
 * Click handler that reports the current reading position to the host through the player's
 * callback, as view action 101.
 */
package com.brinevik.plugin.view;

import android.view.View;

import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.common.dataprovider.UserInfoDP;

class BookmarkClickListener implements View.OnClickListener {
	
	final ComicPlayerView player;
	
	BookmarkClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
	    boolean isUserLogin = UserInfoDP.getUserInfo().isUserLogin();
	    // For a user who is not logged in, the collect button is disabled before the action is
	    // sent.
	    if (!isUserLogin) {
	    	player.mCollectImageView.setEnabled(false);
	    }
		// The five values are channel id, opus id, content id, 1-based page (mCurrent 0 becomes
		// "1") and quality.
		String[] stringArray = {player.mChannelId + "", player.mOpusId,
				player.mCurrentWatchOpusInfo.contentId,
				(player.mCurrent + 1) + "", player.mCurrentWatchOpusInfo.quality + ""};
		player.iCallBack.viewAction(101, ViewActionParam.getInstance(stringArray, false));
	}
}
