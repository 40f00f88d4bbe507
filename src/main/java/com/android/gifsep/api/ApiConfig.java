package com.android.gifsep.api;

import android.content.Context;

import com.android.gifsep.login.LoginHelper;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.PreferenceUtil;

import java.util.Map;

/**
 * 服务器地址与公共请求参数
 */
public class ApiConfig {
	/** 服务器地址（可由启动参数或测试改写） */
	public static String baseUrl = System.getProperty("gifsep.baseUrl", "http://caiman.example/caiman");

	public static void addCommonHeaders(Context context, Map<String, String> header) {
		header.put("platformId", "4");
		header.put("version", DeviceInfo.getAppVersion(context));
		header.put("userId", PreferenceUtil.getUserId(context));
	}

	public static void addCommonParams(Context context, Map<String, String> params) {
		String mdn = LoginHelper.getMdn();
		// A missing number is sent as "", so the mdn key is always present.
		params.put("mdn", mdn == null ? "" : mdn);
	}

	/** 是否经由CMWAP代理访问 */
	public static boolean isSecureRequest(Context context) {
		// Returns false for every context.
		return false;
	}
}
