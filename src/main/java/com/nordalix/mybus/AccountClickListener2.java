/*
 * Handles the account-management button. It records the tap through ServiceRequester with a fixed
 * label. While RegisterActivity reports the feature enabled, it opens registration when no phone
 * is stored and the account menu when one is; otherwise it shows a toast.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.ServiceRequester;

class AccountClickListener2 implements View.OnClickListener {
		
	final MoreActivity activity;
	
	AccountClickListener2(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {

		ServiceRequester requester = new ServiceRequester();
		requester.submitQuery(activity, "帐号管理");
		
		if ( RegisterActivity.isFeatureEnabled() ) {
			if ( !HttpRequest.hasPhoneValue() ) {
				AppConfig.openRegisterActivity(activity);
			}
			else {
				activity.showAccountChoice();
			}									
		}
		else {
			Toast.makeText(activity, "客户端帐号登录系统尚未开放，建议暂时使用CMWAP登录", Toast.LENGTH_SHORT).show();
		}
	}

}
