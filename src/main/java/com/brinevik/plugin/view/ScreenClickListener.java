/*
 * Click handler that always calls setScreenStatus with true on the player.
 */
package com.brinevik.plugin.view;

import android.view.View;

class ScreenClickListener implements View.OnClickListener {

	final ComicPlayerView player;
	
	ScreenClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		player.setScreenStatus(true);
	}
}
