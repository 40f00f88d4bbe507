package com.nordalix.mybus.utils;

import com.nordalix.mybus.net.HttpRequest;

/**
 * Whether the version file offers a newer version than the installed one.
 */
public class UpdateCheck {
	public static boolean hasNewVersion() {
		int current = 0;
		try {
			current = Integer.parseInt(HttpRequest.versionCode);
		} catch (Exception e) {
		}
		return AppUpdater.latestVersionCode > current;
	}
}
