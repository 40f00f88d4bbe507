/*
 * Logs the user out from MoreActivity. It clears all four phone fields, including extraPhone,
 * persists them, clears the user cache, sends two ActionLogger actions and resets the advice
 * index.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final MoreActivity activity;
	
	LogoutConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// 清空本地帐号信息
		HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
		HttpRequest.lastPhone = "";
		HttpRequest.rawPhone = "";
		HttpRequest.extraPhone = "";
	
		// Saved only after the fields are reset, so the stored values match the logged-out state.
		ParamStore.save(activity);
		
		activity.clearUserCache();
		new ActionLogger(activity).sendAction(AppConfig.resetCollectionAction);
	
		AdviceActivity.currentIndex = 0;
		new ActionLogger(activity).sendAction(AppConfig.hasGetUserIdAction);
	}
	
}
