package com.brinevik.plugin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brinevik.android.sdk.HdmManager;

import java.util.ArrayList;
import java.util.List;

/** The reader's network state: availability, kind (1 WLAN, 2 2G, 3 3G, 4 4G) and change listeners. */
public class NetworkUtils {

	public interface NetworkListener {
		void onNetworkStatusChanged(boolean available, NetInfo networkInfo);
	}

	/** The kind of the network now in use. */
	public static class NetInfo {
		public final int type;

		NetInfo(int type) {
			this.type = type;
		}
	}

	private static final List<NetworkListener> sListeners = new ArrayList<NetworkListener>();
	private static BroadcastReceiver sReceiver;

	/**
	 * Returns null when HdmManager gives no context, there is no connectivity service, or no
	 * network is active.
	 */
	private static NetworkInfo activeInfo() {
		Context ctx = HdmManager.getInstance();
		ConnectivityManager cm = ctx == null ? null
				: (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeInfo();
		return info != null && info.isConnected();
	}

	public static int getNetworkType() {
		NetworkInfo info = activeInfo();
		if (info == null) {
			// 0 means no active network.
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Every mobile subtype not listed, unknown ones included, counts as 3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return 2;
		default:
			return 3;
		}
	}

	public static synchronized void addNetworkListener(NetworkListener listener) {
		// A listener added twice is kept once, so a single remove drops it.
		if (!sListeners.contains(listener)) {
			sListeners.add(listener);
		}
		// One receiver serves all listeners. It is registered with the first listener added while
		// a context exists, and unregistered when the last one is removed.
		if (sReceiver == null && HdmManager.getInstance() != null) {
			sReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					boolean available = isNetworkAvailable();
					NetInfo info = new NetInfo(getNetworkType());
					// The copy lets listeners add or remove themselves during the loop.
					for (NetworkListener l : new ArrayList<NetworkListener>(sListeners)) {
						l.onNetworkStatusChanged(available, info);
					}
				}
			};
			HdmManager.getInstance().registerReceiver(sReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public static synchronized void removeNetworkListener(NetworkListener listener) {
		sListeners.remove(listener);
		if (sListeners.isEmpty() && sReceiver != null) {
			HdmManager.getInstance().unregisterReceiver(sReceiver);
			sReceiver = null;
		}
	}
}
