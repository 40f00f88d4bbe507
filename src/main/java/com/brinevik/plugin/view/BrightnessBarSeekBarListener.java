/*
 * Applies moves of the brightness bar as a manual brightness. If the follow-system setting is on,
 * it is switched off first.
 */
package com.brinevik.plugin.view;

import android.widget.SeekBar;

import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;

class BrightnessBarSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ComicPlayerView player;
	
	BrightnessBarSeekBarListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made while the bar is in the selected state are ignored.
		if (!seekBar.isSelected()) {
	        boolean isSystemBrightness = SharedPreferencesHelp.getSystemBrightnessForComic();
	        if (isSystemBrightness) {
	            // 取消跟随系统
	            player.mBrightnessbarImageView.setImageResource(R.drawable.comic_check_box_unchecked);
	            // This branch runs only when the stored flag is true, so negating it always stores
	            // false.
	            SharedPreferencesHelp.setSystemBrightnessForComic(!SharedPreferencesHelp.getSystemBrightnessForComic());
	        }
			player.setManuallyBrightness(progress);
		}
	}
}
