/*
 * Saves the player view's browsing history when exit is clicked in the offline exit dialog.
 */
package com.brinevik.plugin.view;

/**
 * 离线退出对话框回调
 * @Title: OfflineExitListener
 */
class OfflineExitListener implements PluginOfflineExitDialog.OnOfflineExitListener{
	
	final ComicPlayerView playerView;
	
	OfflineExitListener(ComicPlayerView view) {
		playerView = view;
	}

	@Override
	public void onExitClickListener() {
		playerView.saveBrowsingHistory();
	}

}
