/*
 * Lets the user change a password. getBaseView passes the user_password extra to
 * ModifyPasswordView. Requests under action 10096 go through PasswordAction to MyAccountLogic
 * asynchronously, and the result returns to the view under the same id.
 */
package com.brinevik.android;

import android.os.Bundle;

import com.melvenia.android.model.logic.MyAccountLogic;
import com.melvenia.android.view.ModifyPasswordView;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class ModifyPasswordActivity extends BaseActivity {

	private String userPassword = "";
    private ModifyPasswordView mModifyPasswordView = null ;
	@Override
	protected BaseView getBaseView() {
		// A missing extra gives null here, replacing the empty default, and that null is passed on
		// to the view.
		userPassword = getIntent().getStringExtra("user_password");
		 mModifyPasswordView = new ModifyPasswordView(this, this, this);
		mModifyPasswordView.setQuickRegisterUserPwd(userPassword);
		return mModifyPasswordView;
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new MyAccountLogic(this);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new PasswordAction(10096));
	}

	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
	}

	@Override
	protected String getActivityName() {
		return "modifypassword";
	}

	private class PasswordAction extends ActionBase<Object, Object> {

		public PasswordAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object value) {
			String[] params = (String []) value ;
			// Only a non-empty String array is sent; null or empty input does nothing.
			if (params != null && params.length > 0) {
			    baseLogic.excuteAsync(getActionId(), params);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> res) {
			baseView.response(getActionId(), res);
		}
	}
}
