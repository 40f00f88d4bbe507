package com.android.gifsep.api;

/**
 * 客户端内置密钥与资源（横幅图片等）的根地址
 */
public class KeyProvider {
	private static final String KEY = "caiman-client-key";

	public static String getKey() {
		return KEY;
	}

	public static String getBasePath() {
		// Always appends "/". A baseUrl that already ends in "/" yields "//".
		return ApiConfig.baseUrl + "/";
	}
}
