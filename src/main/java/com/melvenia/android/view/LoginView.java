package com.melvenia.android.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.LoginActivity;
import com.brinevik.android.ModifyPasswordActivity;
import com.brinevik.android.R;
import com.brinevik.android.RegisterActivity;
import com.brinevik.android.ResetPwdActivity;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.common.dataprovider.NetworkInfoDP;

/**
 * The comic login screen: phone (or e-mail) and password sent as action 99999900 (account login,
 * login type 3); links to register, to reset the password and, for a logged-in user, to change
 * it. A failed login comes back as 103 and shows the server's message.
 */
public class LoginView extends BaseView {

	private final Activity mActivity;
	private final boolean mPhoneOnly;
	private EditText mEdtUser;
	private EditText mEdtPwd;
	private Button mBtnLogin;
	private TextView mTxtErr;

	public LoginView(Activity activity, ICallBack callBack, boolean phoneOnly) {
		super(activity, callBack);
		mActivity = activity;
		mPhoneOnly = phoneOnly;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login_view;
	}

	@Override
	protected void findViews() {
		mEdtUser = (EditText) findViewById(R.id.edt_login_user);
		mEdtPwd = (EditText) findViewById(R.id.edt_login_pwd);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mTxtErr = (TextView) findViewById(R.id.txt_login_err);
		// Refills the number from the last attempt, which login() stores in the static
		// sPhoneNumber.
		if (!TextUtils.isEmpty(LoginActivity.sPhoneNumber)) {
			mEdtUser.setText(LoginActivity.sPhoneNumber);
		}
		if (!TextUtils.isEmpty(LoginActivity.sTips)) {
			mTxtErr.setText(LoginActivity.sTips);
		}
		// Changing the password is offered only to a user logged in with an account, not to a
		// visitor.
		findViewById(R.id.txt_login_modify_pwd).setVisibility(NetworkInfoDP.isUserOnline() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void setListensers() {
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.txt_login_register).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Started for a result under REQUEST_REGISTER, so LoginActivity receives the
				// outcome of registering.
				mActivity.startActivityForResult(new Intent(mActivity, RegisterActivity.class),
						LoginActivity.REQUEST_REGISTER);
			}
		});
		findViewById(R.id.txt_login_forget_pwd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, ResetPwdActivity.class));
			}
		});
		findViewById(R.id.txt_login_modify_pwd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, ModifyPasswordActivity.class));
			}
		});
	}

	final void login() {
		// The user name is trimmed but the password is not, so spaces in a password are sent as
		// typed.
		String user = mEdtUser.getText().toString().trim();
		String pwd = mEdtPwd.getText().toString();
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
			mTxtErr.setText(R.string.toast_input_empty);
		} else if (!RegisterUtil.vaildPhoneNumber(user) && (mPhoneOnly || !RegisterUtil.vaildEmailAddress(user))) {
			mTxtErr.setText(R.string.toast_phone_invaild);
		} else {
			mTxtErr.setText("");
			// The number is stored before the reply arrives, so a rebuilt screen refills it even
			// when the login fails.
			LoginActivity.sPhoneNumber = user;
			// The string array is {user, password}; 3 is the login type.
			iCallBack.viewAction(99999900, new ViewActionParam(new String[] { user, pwd }, 3));
		}
	}

	@Override
	public void response(int requestId, ResponseBean<?> bean) {
		if (requestId == LoginActivity.loginFailActionId) {
			// When the reply has no message, the network error text is shown instead.
			mTxtErr.setText(bean != null && !TextUtils.isEmpty(bean.message) ? bean.message
					: getResources().getString(R.string.dialog_login_network_error_content));
		}
	}

	@Override
	protected void setTitle() {
		setTitleItemsWithBack(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		}, "登录");
	}
}
