/*
 * Time-driven loop that sends a rising progress value to the player's handler as message 11114
 * while mIsLoading is true. Each pass sleeps on the calling thread, so it must not run on the UI
 * thread.
 */
package com.brinevik.plugin.view;

import com.brinevik.android.help.PrintLog;

class LoadingProgressTask implements Runnable {
	
	final ComicPlayerView player;
	
	LoadingProgressTask(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void run() {
		int progress = 0;
		while (player.mIsLoading) {
			// With a bar max of 100 the limit is 97. Values 0 to 96 are sent at 250 ms each, about
			// 24 seconds, and then the loop clears mIsLoading.
			final int max = player.mLoadingProgress.getMax() - 3;
			if (progress < max) {
				player.sendHandleMessage(player.viewHandle, 11114, progress);
				progress++;
			} else {
				player.mIsLoading = false;
			}
			PrintLog.d("ComicProgressBar", "progress--->" + progress);
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
