package com.brinevik.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.android.sdk.HdmManager;

public class NetworkHelp {

	/** WIFI, CMWAP / CMNET by the mobile APN name, NONE when offline. */
	public static NetworkTypeEnum getNetworkType() {
		Context ctx = HdmManager.getInstance();
		// Before HdmManager has a context, the answer is NONE.
		if (ctx == null) {
			return NetworkTypeEnum.NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkTypeEnum.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkTypeEnum.WIFI;
		}
		// Mobile networks are told apart by APN name, case-insensitively; cmwap is checked before
		// cmnet.
		String extra = info.getExtraInfo();
		if (extra != null && extra.toLowerCase().contains("cmwap")) {
			return NetworkTypeEnum.CMWAP;
		}
		if (extra != null && extra.toLowerCase().contains("cmnet")) {
			return NetworkTypeEnum.CMNET;
		}
		// Other APNs, and any connected type that is neither Wi-Fi nor a matched APN, give OTHER.
		return NetworkTypeEnum.OTHER;
	}
}
