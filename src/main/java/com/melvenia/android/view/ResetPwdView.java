/*
 * A two-tab password recovery screen hosts the phone and email reset fragments, and each receives
 * the launching intent's extras. It opens on the email tab when the shared
 * LoginActivity.sPhoneNumber holds a valid email address, and it ignores responses.
 */
package com.melvenia.android.view;

import com.melvenia.android.controller.myzone.ResetEmailPwdFragment;
import com.melvenia.android.controller.myzone.ResetPhonePwdFragment;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class ResetPwdView extends BaseTabFragmentActivity.BaseTabFragmentView {


    public ResetPwdView(BaseTabFragmentActivity context, ICallBack pCallBack) {
        super(context, pCallBack);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Called after super.findViews, which must run first for mTabHost to be available.
        mTabHost.getTabWidget().setBackgroundResource(R.drawable.bar_tab);
    }

    @Override
    public void response(int requestCode, ResponseBean<?> bean) {

    }

    @Override
    protected void setupTabs() {
        addTextTab("phone","通过手机号找回" , ResetPhonePwdFragment.class, getActivity().getIntent().getExtras());
        addTextTab("email", "通过邮箱找回", ResetEmailPwdFragment.class, getActivity().getIntent().getExtras());
        // The shared value also serves as the reset-by-phone prefill, so a stored email address
        // switches to the email tab instead.
        if (RegisterUtil.vaildEmailAddress(LoginActivity.sPhoneNumber)) {
            setCurrentTabByTag("email");
        }
    }

    @Override
    protected void setTitle() {
        setTitleItemsWithBack("找回密码");
    }
}
