package com.android.gifsep.api;

import android.os.Environment;

/**
 * 客户端内置密钥与本地资源根目录
 */
public class KeyProvider {
	private static final String KEY = "caiman-client-key";

	public static String getKey() {
		return KEY;
	}

	public static String getBasePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/caiman/";
	}
}
