/*
 * Logs the user out by resetting the static HttpRequest account fields to their signed-out
 * defaults, saving them and sending two actions through ActionLogger.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;

	LogoutClickListener(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
		HttpRequest.lastPhone = "";
		HttpRequest.rawPhone = "";
		HttpRequest.extraPhone = "";
		HttpRequest.mode = "1";
		ParamStore.save(activity);

		// resetCollectionAction is sent before currentIndex is cleared; hasGetUserIdAction is sent
		// after, through a second logger.
		ActionLogger al = new ActionLogger(activity);
		al.sendAction(AppConfig.resetCollectionAction);

		AdviceActivity.currentIndex = 0;
		al = new ActionLogger(activity);
		al.sendAction(AppConfig.hasGetUserIdAction);
	}
}
