/*
 * Registration screen built on FragmentTabsPager: it always adds a phone tab and adds an email tab
 * when email accounts are enabled, each given the intent's extras.
 */
package com.melvenia.loginlib.ui;

import com.melvenia.loginlib.R;
import com.melvenia.loginsdk.sdk.SettingDP;

/**
 * 注册的主界面
 */
public class RegisterActivity extends FragmentTabsPager{

	protected void setTabs() {
		setTitle(R.string.dm_title_register);
		addTextTab("phone", "手机号注册", RegisterPhoneFragment.class, getIntent().getExtras());
		if(SettingDP.isEmailAccountEnabled()){
			addTextTab("email", "邮箱注册", RegisterEmailFragment.class, getIntent()
					.getExtras());
		}
	}
}
