/*
 * Builds a tabbed password-recovery screen with a phone tab that is always present and an email
 * tab added only when SettingDP.isEmailAccountEnabled(); both receive the launching intent's
 * extras.
 */
package com.melvenia.loginlib.ui;

import com.melvenia.loginlib.R;
import com.melvenia.loginsdk.sdk.SettingDP;

public class GetbackPasswordActivity extends FragmentTabsPager {

    @Override
    protected void setTabs() {
        setTitle(R.string.dm_title_getback_pwd);
        addTextTab("phone", "通过手机号找回", GetbackPhonePwdFragment.class,
                getIntent().getExtras());

        if (SettingDP.isEmailAccountEnabled())
            addTextTab("email", "通过邮箱找回", GetbackEmailPwdFragment.class,
                    getIntent().getExtras());
    }
}
