/*
 * Loop that sends the current date string to the player's handler as message 11112, once a minute,
 * while mIsUpdateTime stays true.
 */
package com.brinevik.plugin.view;

import com.brinevik.android.help.DateUtil;
import com.brinevik.android.help.PrintLog;

//更新时间任务
class TimeUpdateTask implements Runnable {

	final ComicPlayerView player;
	
	TimeUpdateTask(ComicPlayerView view) {
		super();
		player = view;
	}
	
	public void run() {
		while (player.mIsUpdateTime) {
			String currentTime = DateUtil.getCurrentDate();
			player.sendHandleMessage(player.viewHandle, 11112, currentTime);
			PrintLog.d("ComicPlayer", "currentTime--->" + currentTime);
			try {
				// The flag is checked only after each sleep, so stopping can take up to a minute.
				// An interrupt only ends the sleep early.
				Thread.sleep(60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
