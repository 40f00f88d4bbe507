/*
 * Hosts registration as two tabs, phone and email, each a fragment given the activity's intent
 * extras. The email tab opens first when the shared LoginActivity.sPhoneNumber holds a valid email
 * address.
 */
package com.melvenia.android.view;

import com.melvenia.android.controller.myzone.RegisterEmailFragment;
import com.melvenia.android.controller.myzone.RegisterPhoneFragment;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 立即注册
 *
 */
public class RegisterView extends BaseTabFragmentActivity.BaseTabFragmentView {
	/**
	 * 构造
	 * @param context
	 * @param callBack
	 */
	public RegisterView(BaseTabFragmentActivity context, ICallBack callBack) {
		super(context, callBack);
	}

	/**
	 * 查找类成员
	 */
	@Override
	protected void findViews() {
		super.findViews();
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.bar_tab);
	}

	/**
	 * 设置Tab
	 */
	@Override
	protected void setupTabs() {
		addTextTab("phone", "手机号注册", RegisterPhoneFragment.class, getActivity().getIntent().getExtras());
		addTextTab("email", "邮箱注册", RegisterEmailFragment.class, getActivity().getIntent().getExtras());
		// This is the same static value that RegisterPhoneView saves in onPause; when it is not an
		// email address, the phone tab, added first, stays selected.
		if (RegisterUtil.vaildEmailAddress(LoginActivity.sPhoneNumber)) {
			setCurrentTabByTag("email");
		}
	}

	@Override
	public void response(int id, ResponseBean<?> t) {
		
	}

	@Override
	protected void setTitle() {
		setTitleItemsWithBack("注册");
	}

}
