/*
 * Handles the push SDK's result after tags are set: logs success, schedules a retry for code 6002,
 * and logs any other code as an error.
 */
package com.nordalix.mybus;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.nordalix.mybus.utils.NetworkUtils;

import java.util.Set;

// 设置tags的回调函数
class JPushTagCallback implements TagAliasCallback {
	final MainTabHostActivity activity;

	JPushTagCallback(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		switch (responseCode) {
		case 0: // 成功
			Log.i("JPush", "Set tag success");
			break;

		case 6002: // 超时,有网络时60秒后重试
			Log.i("JPush", "Failed to set tags due to timeout. Try again after 60s.");
			// The retry is message 1002 with the tag set as obj, sent to mainHandler after 60 000
			// ms. Without a connection nothing is scheduled.
			if (NetworkUtils.isConnected(activity.getApplicationContext()))
				activity.mainHandler.sendMessageDelayed(activity.mainHandler
						.obtainMessage(1002, tags), 60 * 1000);
			else
				Log.i("JPush", "No network");
			break;

		default: // 其它错误
			Log.e("JPush", "Failed with errorCode = " + responseCode);
		}
	}
}
