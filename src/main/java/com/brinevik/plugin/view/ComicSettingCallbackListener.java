/*
 * Applies switch changes from the comic settings dialog: the VolumeKeySwitch and
 * LeftHandModelSwitch types copy the new status into static AppConfig flags, and
 * ShowPageMessageSwitch shows or hides the player view's page message layout.
 */
package com.brinevik.plugin.view;

import com.android.zkyc.common.AppConfig;

/**
 * 设置回调函数
 * @Title: ComicSettingCallbackListener
 */
class ComicSettingCallbackListener implements ComicSettingDialog.OnComicSettingCallbackListener {
	
	final ComicPlayerView playerView;
	
	ComicSettingCallbackListener(ComicPlayerView view) {
		playerView = view;
	}

	@Override
	public void onSwitchStatusListener(ComicSettingDialog.SwitchType type, boolean status) {
		// A switch type not named in these branches is ignored.
		if (type == ComicSettingDialog.SwitchType.VolumeKeySwitch) {
			// 音量键翻页
			if (status) {
				AppConfig.rawOutput = true;
			} else {
				AppConfig.rawOutput = false;
			}
		} else if (type == ComicSettingDialog.SwitchType.ShowPageMessageSwitch) {
			// 是否显示底部进度
			if (status) {
				playerView.showPageMessageLayout();
			} else {
				playerView.dismissPageMessageLayout();
			}
		} else if (type == ComicSettingDialog.SwitchType.LeftHandModelSwitch) {
			// 左手模式
			if(status){
				AppConfig.useHttps = true;
			}else{
				AppConfig.useHttps = false;
			}
		}
	}

}
