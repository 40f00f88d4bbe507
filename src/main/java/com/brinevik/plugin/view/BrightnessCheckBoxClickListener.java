/*
 * Click handler that always calls setBrightnessModel with true, whatever state the checkbox is in.
 */
package com.brinevik.plugin.view;

import android.view.View;

class BrightnessCheckBoxClickListener implements View.OnClickListener {
	
	final ComicPlayerView player;
	
	BrightnessCheckBoxClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		 player.setBrightnessModel(true);
	}
}
