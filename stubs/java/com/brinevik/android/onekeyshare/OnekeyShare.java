/*
 * Stand-in for ShareSDK's one-key share editor (vendor UI shipped with the share SDK). It has no
 * editor: show() hands the text and image to the platform through ShareSDK, whose result comes
 * back to the callback.
 */
package com.brinevik.android.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private String platform;
	private final Platform.ShareParams params = new Platform.ShareParams();
	private PlatformActionListener callback;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String url) {
		params.setImageUrl(url);
	}

	public void setImagePath(String path) {
		params.setImagePath(path);
	}

	/**
	 * Ignored: this stub always shares directly, which the real class does only when silent.
	 */
	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform p = ShareSDK.getPlatform(context, platform);
		p.setPlatformActionListener(callback);
		p.share(params);
	}
}
