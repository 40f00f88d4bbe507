/*
 * Click handler that queries data-flow details for the stored phone id and current city code, or
 * opens registration when no phone value is stored.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

class AccountClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	AccountClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		if(HttpRequest.hasPhoneValue()) {
			// The flag is raised before the query is started, so it is already set while that
			// query runs.
			activity.dataflowRequested = true;
			activity.queryDataflow(HttpRequest.getPhoneId(), AppConfig.cityCode);
		}
		else { AppConfig.openRegisterActivity(activity); }
	}
}
