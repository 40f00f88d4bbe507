/*
 * Toggles the brightness bar, using the player's mIsBrightnessShow flag to choose between hiding
 * and showing it.
 */
package com.brinevik.plugin.view;

import android.view.View;

class BrightnessClickListener implements View.OnClickListener {

	final ComicPlayerView player;
	
	BrightnessClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		if (player.mIsBrightnessShow) {
			player.dismissBrightnessbarLayout();
		} else {
			player.showBrightnessbarLayout();
		}
	}
}
