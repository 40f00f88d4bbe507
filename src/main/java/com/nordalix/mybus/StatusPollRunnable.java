/*
 * Moves MainActivity along by loginState. In state 1 it shows the legal statement or moves to
 * state 2. In state 2 it may open registration, opens the new-features demo once and may show a
 * network-mode toast.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

class StatusPollRunnable implements Runnable {

	final MainActivity activity;

	StatusPollRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {

		if (activity.loginState == 1) // loading.
		{
			// 显示法律声明
			if (!AppConfig.isFirstLaunch)
				activity.showLawStatement();
			else {
				activity.loginState = 2;
				activity.handler.post(activity.accountTask);
			}

		} else if (activity.loginState == 2) // 跳转新界面
		{
			boolean openRegisterActivity = false; // 是否跳转到注册界面
			// Registration opens only while loadState is below maxRetryCount, no phone value is
			// held and the feature is on. Each opening increments loadState, which caps the
			// attempts.
			if (AppConfig.loadState < AppConfig.maxRetryCount) {
				if (!(HttpRequest.hasPhoneValue())) {
					// 若未注册并且开启了注册功能，则跳转到注册界面
					if (RegisterActivity.isFeatureEnabled()) {
						openRegisterActivity = true;
						AppConfig.loadState++;
					}
				}
			}

			if (openRegisterActivity) {
				android.os.Handler registerHandler = new android.os.Handler();
				registerHandler.post(activity.checkRegisterTask);

				// 跳转至注册界面，无确认信息
				AppConfig.openRegisterActivity(activity);
			}

			
			// pageIndex is set to 1 first, so this block runs only while it is 0.
			if (AppConfig.pageIndex == 0) {
				AppConfig.pageIndex = 1;
				if (AppConfig.isUpdateChecked) {
					// 新功能演示界面
					activity.startActivity(new Intent(activity,
							NewFunsDemoActivity.class));
				}
			}
			
			if(HttpRequest.isCmnetNetwork() == true&&HttpRequest.tertiaryPhone.equals( HttpRequest.UNKNOWN_PHONE)){

    			Toast.makeText(activity, "建议使用CMWAP接入方式", 8000).show();
    		}else{
    			HttpRequest.isCmnetNetwork();
    		}
			
		}
	}

}
