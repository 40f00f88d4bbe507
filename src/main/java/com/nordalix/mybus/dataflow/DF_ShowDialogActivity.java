/*
 * A transparent screen that, on creation, either starts a data-flow query through the main tab
 * host for a registered phone or opens registration, and then finishes at once.
 */
package com.nordalix.mybus.dataflow;

import android.app.Activity;
import android.os.Bundle;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

public class DF_ShowDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transparent_layout);

		if (HttpRequest.hasPhoneValue()) {
			// Relies on MainTabHostActivity.instance being set, meaning the tab host was created
			// earlier in the process.
			MainTabHostActivity.instance.queryDataflow(HttpRequest.getPhoneId(), AppConfig.cityCode);
		} else {
			// 用户未注册
			AppConfig.openRegisterActivity(MainTabHostActivity.instance);
		}
		finish();
	}
	
}
