/*
 * Click handler that first reports the friendshare string through ServiceRequester.submitQuery,
 * then opens sharing. The share title is the app name plus a share suffix, and the body is text
 * built for the current city code.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.ServiceRequester;

class ShareClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	ShareClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		(new ServiceRequester()).submitQuery(activity, activity.getResources().getString(com.nordalix.mybusfj.R.string.friendshare));
		AppConfig.shareText(activity.getResources().getString(R.string.app_name) + "分享", AppConfig.buildShareText(activity, AppConfig.cityCode), activity);
	}
}
