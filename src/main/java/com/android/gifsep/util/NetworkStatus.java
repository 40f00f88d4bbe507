package com.android.gifsep.util;

import android.content.Context;

import com.android.gifsep.net.NetworkUtil;

public class NetworkStatus {
	public static boolean isNetworkAvailable(Context context) {
		// Same result as NetworkUtil.isConnected: any connected active network counts.
		return NetworkUtil.isConnected(context);
	}
}
