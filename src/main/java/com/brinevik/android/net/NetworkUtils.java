package com.brinevik.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.android.sdk.HdmManager;

public class NetworkUtils {

	public static boolean isNetworkAvailable() {
		Context ctx = HdmManager.getInstance();
		if (ctx == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Only a connected network counts; one still connecting, or no context, gives false.
		return info != null && info.isConnected();
	}
}
