/*
 * Toggles the settings dialog. Before showing it, the brightness bar is dismissed so the two are
 * never open together.
 */
package com.brinevik.plugin.view;

import android.view.View;

class SettingClickListener implements View.OnClickListener {

	final ComicPlayerView player;
	
	SettingClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		if (player.mComicSettingDialog.isShowing()) {
			player.mComicSettingDialog.dismiss();
		} else {
			player.dismissBrightnessbarLayout();
			player.mComicSettingDialog.show();
		}
	}
}
