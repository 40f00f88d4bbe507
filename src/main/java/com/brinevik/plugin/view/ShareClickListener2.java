/*
 * Closes the player's current dialog through dismissDialog, then opens the share dialog.
 */
package com.brinevik.plugin.view;

import android.view.View;

class ShareClickListener2 implements View.OnClickListener {
	
	final ComicPlayerView player;
	
	ShareClickListener2(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		player.dismissDialog();
		player.showShareDialog();
	}
}
