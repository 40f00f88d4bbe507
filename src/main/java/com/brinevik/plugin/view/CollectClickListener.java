/*
 * Toggles collection state: mIsCollection 0 calls addCollection, and any other value calls
 * deleteCollection.
 */
package com.brinevik.plugin.view;

import android.view.View;

class CollectClickListener implements View.OnClickListener {
	
	final ComicPlayerView player;
	
	CollectClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		// The button is disabled first, so further taps are not delivered until something
		// re-enables it.
		player.mCollectImageView.setEnabled(false);
		if (player.mIsCollection == 0) {
			player.addCollection();
		} else {
			player.deleteCollection();
		}
	}
}
