/*
 * Retries after a load failure: it swaps the fail layout for the loading layout and restarts the
 * step that failed.
 */
package com.brinevik.plugin.view;

import android.view.View;

import com.brinevik.android.help.PrintLog;

class ReloadClickListener implements View.OnClickListener {

	final ComicPlayerView player;
	
	ReloadClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		// mIsReload is already true by the time startPlay or initComicPlayerData runs below.
		player.mIsReload = true;
    	player.dismissLoadingFailLayout();
    	player.showLoadingLayout();
    	// With no current watch info, the start-time content id, quality and mark are used again.
    	if (player.mCurrentWatchOpusInfo == null) {
    		PrintLog.i("ComicPlayer", "启动播放器获取地址失败");
    		player.startPlay(player.mChannelId, player.mOpusId, player.mContentIdByStart, player.mQualityByStart, player.mMarkValue);
    	} else {
    		// If both flags are set, next takes priority. Next and previous retries keep the
    		// current quality with an empty mark; otherwise the current content is parsed again at
    		// page mCurrent.
    		if (player.mIsLoadingNextContent) {
    			PrintLog.i("ComicPlayer", "加载下一话或者选集获取地址失败");
    			player.startPlay(player.mChannelId, player.mOpusId, player.mCurrentWatchOpusInfo.nextContentId, player.mCurrentWatchOpusInfo.quality, "");
    		} else if (player.mIsLoadingPrevContent) {
    			PrintLog.i("ComicPlayer", "加载上一话获取地址失败");
    			player.startPlay(player.mChannelId, player.mOpusId, player.mCurrentWatchOpusInfo.prevContentId, player.mCurrentWatchOpusInfo.quality, "");
    		} else {
    			PrintLog.i("ComicPlayer", "插件解析异常");
    			player.initComicPlayerData(player.mOpusId, player.mCurrentWatchOpusInfo.contentId, player.mCurrentWatchOpusInfo.url, player.mCurrent);
    		}
    	}
	}
}
