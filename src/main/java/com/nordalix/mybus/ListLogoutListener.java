/*
 * Logs the user out from MoreListActivity. It resets three phone fields, persists them, clears the
 * user cache, sends two actions through ActionLogger and resets the advice index to 0.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;

class ListLogoutListener implements DialogInterface.OnClickListener {

	final MoreListActivity activity;
	
	ListLogoutListener(MoreListActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// 清空本地帐号信息
		HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
		HttpRequest.lastPhone = "";
		HttpRequest.rawPhone = "";
	
		// Runs after the phone fields are reset, so the saved parameters record the logged-out
		// state.
		ParamStore.save(activity);
		
		activity.clearUserCache();
		new ActionLogger(activity).sendAction(AppConfig.resetCollectionAction);
	
		AdviceActivity.currentIndex = 0;
		new ActionLogger(activity).sendAction(AppConfig.hasGetUserIdAction);
	}
	
}
