package com.melvenia.loginsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenia.loginsdk.bean.NetworkTypeEnum;

/** The network the device is on, as the login server wants to know it. */
public class NetworkHelp {

	public static NetworkTypeEnum getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return NetworkTypeEnum.NONE;
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return NetworkTypeEnum.WIFI;
			}
			String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
			if (apn.startsWith("cmwap")) {
				return NetworkTypeEnum.CMWAP;
			}
			if (apn.startsWith("cmnet")) {
				return NetworkTypeEnum.CMNET;
			}
			return NetworkTypeEnum.OTHER;
		} catch (Exception e) {
			return NetworkTypeEnum.NONE;
		}
	}

	public static String getUserAgent() {
		return "Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL;
	}
}
