/*
 * Share button for MoreActivity. It records the tap via ServiceRequester using the friendshare
 * string. It then builds share text for the current city code and passes it to
 * AppConfig.shareText, titled with the app name plus a fixed suffix.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.ServiceRequester;

class ShareClickListener2 implements View.OnClickListener {

	final MoreActivity activity;
	
	ShareClickListener2(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ServiceRequester requester = new ServiceRequester();
		String friendShare = activity.getResources().getString(com.nordalix.mybusfj.R.string.friendshare);
		requester.submitQuery(activity, friendShare);
		
		String msg = AppConfig.buildShareText(activity, AppConfig.cityCode);
		String shareHead = activity.getResources().getString(R.string.app_name) + "分享";
		
		AppConfig.shareText(shareHead, msg, activity);						
	}
	
}
