/*
 * Loads local route names and logs an action. It then builds a request with code 141 and stores it
 * as secondRequest before posting backgroundRunnable. The AccountInfo fields are reused: name
 * holds a phone, email the app version code and address the route data version.
 */
package com.nordalix.mybus;

import android.util.Log;

import com.nordalix.mybus.defines.AccountInfo;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.AppUpdater;

// 初始化本地线路数据并发出线路版本检查指令

class InitLineDataRunnable implements Runnable {

	final MainTabHostActivity activity;

	InitLineDataRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		try {
			// A failure here is swallowed, so the version request is still built.
			AppConfig.getRouteNames(activity);
		} catch (Exception e) {
		}

		ActionLogger al = new ActionLogger(activity);
		al.sendAction(AppConfig.getAllRoutesOkAction);
		Log.i("MyBus", "已经先行初始化了本地线路数据");

		AccountInfo robject = new AccountInfo();
		// Uses primaryPhone when one is present, else tertiaryPhone.
		if (HttpRequest.hasPrimaryPhone())
			robject.setName(HttpRequest.primaryPhone);
		else
			robject.setName(HttpRequest.tertiaryPhone);
		robject.setPhone("000000");
		robject.setEmail(String.valueOf(AppUpdater.getVersionCode(activity)));
		activity.lineVersion = AppConfig.getRouteDataVersion(activity);
		// A missing route data version falls back to "0.0".
		if (activity.lineVersion == null)
			activity.lineVersion = "0.0";
		robject.setAddress(activity.lineVersion);

		try {
			// Version is "1" for network type 1 or when the local version equals defaultVersion,
			// otherwise "0"; an exception leaves it unset.
			if (HttpRequest.getNetworkType() == 1
					|| activity.lineVersion
							.equals(AppConfig.defaultVersion))
				robject.setVersion("1");
			else
				robject.setVersion("0");

		} catch (Exception e) {

		}

		activity.secondRequest = new HttpRequest(AppConfig.cityServerUrl, 141,
				robject, activity);
		activity.handler.post(activity.backgroundRunnable);
		Log.i("MyBus", "发出线路版本检查指令");
	}
}
