/*
 * Registration screen on the tab-fragment base. It supplies a RegisterView and the name
 * "register", and when finished it hides the soft keyboard and plays a slide-out exit animation
 * with no enter animation.
 */
package com.brinevik.android;

import com.melvenia.android.view.RegisterView;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.BaseTabFragmentActivity;

/**
 * 注册
 */
public class RegisterActivity extends BaseTabFragmentActivity {

	@Override
	protected BaseTabFragmentView getBaseView() {
		return new RegisterView(this, this);
	}
 

	@Override
	protected String getActivityName() {
		return "register";
	}

	@Override
	public void finish() {
		super.finish();
		AppUtil.hideIme(this);
		overridePendingTransition(0, R.anim.slide_out_left_to_right);
	}
}
