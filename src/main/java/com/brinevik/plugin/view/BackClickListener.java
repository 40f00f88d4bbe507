/*
 * Click handler for the player's back control; all it does is ask the player to save browsing
 * history.
 */
package com.brinevik.plugin.view;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	
	final ComicPlayerView player;
	
	BackClickListener(ComicPlayerView view) {
		super();
		player = view;
	}
	
	@Override
	public void onClick(View v) {
		player.saveBrowsingHistory();
	}
}
