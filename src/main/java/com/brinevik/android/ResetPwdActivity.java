/*
 * Password-reset screen on the tab-fragment base. It supplies a ResetPwdView and the name
 * "resetpwd", and when finished it hides the soft keyboard and plays a slide-out exit animation
 * with no enter animation.
 */
package com.brinevik.android;

import com.melvenia.android.view.ResetPwdView;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.BaseTabFragmentActivity;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseTabFragmentActivity {

	@Override
	protected BaseTabFragmentView getBaseView() {

		return new ResetPwdView(this, this);
	}


	@Override
	protected String getActivityName() {
		return "resetpwd";
	}

	@Override
	public void finish() {
		super.finish();
		AppUtil.hideIme(this);
		overridePendingTransition(0, R.anim.slide_out_left_to_right);
	}
}
