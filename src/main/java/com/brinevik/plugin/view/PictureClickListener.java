/*
 * Switches the player to picture watching when AppConfig.useAltKey is set; otherwise it only shows
 * a toast.
 */
package com.brinevik.plugin.view;

import android.view.View;

import com.android.zkyc.common.AppConfig;
import com.brinevik.android.R;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ToastUtil;

class PictureClickListener implements View.OnClickListener {
	
	final ComicPlayerView player;
	
	PictureClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.useAltKey) {
			player.setWathcModel(true);
			// If the volume-key switch is on, it is turned off together with AppConfig.rawOutput
			// and the user gets a toast. If the switch is already off, only the watch model
			// changes.
			if (player.mComicSettingDialog.getSwitchIsOpen(ComicSettingDialog.SwitchType.VolumeKeySwitch)) {
				player.mComicSettingDialog.setSwitchStatus(ComicSettingDialog.SwitchType.VolumeKeySwitch, false);
				AppConfig.rawOutput = false;
				ToastUtil.displayToast(StringHelp.getResourcesString(R.string.toast_volumn_unavailable));
			}
		} else {
			ToastUtil.displayToast(R.string.comic_toast_only_picture);
		}
	}
}
