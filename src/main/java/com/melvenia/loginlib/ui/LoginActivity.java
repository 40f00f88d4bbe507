/*
 * Shows a login form prefilled with the stored phone number and password, checks each field when
 * it loses focus and again when the login button is pressed, then runs a LoginTask. The task shows
 * a QuickLoginDialog while LoginManager logs in on a background thread. On success it saves the
 * credentials (account login only), turns on auto-login and finishes the activity; otherwise it
 * shows a toast. The register and get-back-password screens are started for a result, and
 * onActivityResult reacts only to the result code they return. The static sTips is rendered on
 * each resume and cleared on destroy.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.R;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.SettingDP;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.util.Utils;

/**
 * 登录的主界面
 *
 */
public class LoginActivity extends BaseAcitvity {
	private String TAG = LoginActivity.class.getSimpleName();
	// EditText的错误提示信息
	private TextView tvErr;
	// EditText的一般提示信息
	private TextView tvTips;

	private Button btnLogin;
	/**
	 * Intent extra key for the phone number, used both when opening GetbackPasswordActivity and in
	 * RESULT_PHONE_UPDATE results coming back.
	 */
	public static final String EXTRA_USER = "phone";
	private static final int REQUEST_REGISTER = 0xA;
	private static final int REQUEST_GETBACK_PASS = 0xA + 1;
	/**
	 * Result codes work out to 20 and 21, apart from the request codes 10 and 11; onActivityResult
	 * switches on the result code only, so either child screen can return them.
	 */
	public static final int RESULT_PHONE_UPDATE = REQUEST_REGISTER + 10;
	public static final int RESULT_REGISTER_LOGIN = REQUEST_REGISTER + 11;

	private Animation shake;

	/**
	 * Public and static so it can be set before this activity appears; onResume shows it as HTML
	 * with tappable links, and onDestroy nulls it, so a tip lasts for one activity instance.
	 */
	public static String sTips; //提示静态变量

	// 输入手机号码的EditText
	EditText edtPhone = null;
	// 输入密码的EditText
	EditText edtPwd = null;
	// 忘记密码TextView
	private TextView txtGetPsd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViews();
		setListeners();

		// Played by showErrTip each time an error tip is shown.
		shake = AnimationUtils.loadAnimation(this, R.anim.dm_shake);
	}

	protected void onResume(){
		super.onResume();
		// Checked on every resume, so a tip set while another screen was in front appears on
		// return, and a cleared tip hides the view with GONE.
		if (!TextUtils.isEmpty(sTips)&&tvTips!=null){
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText(Html.fromHtml(sTips));
			tvTips.setMovementMethod(LinkMovementMethod.getInstance());
		}else if (tvTips!=null){
			tvTips.setText("");
			tvTips.setVisibility(View.GONE);
		};
	}

	protected void onDestroy(){
		super.onDestroy();
		sTips = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case RESULT_REGISTER_LOGIN:
				finish();
				break;
			case RESULT_PHONE_UPDATE:
				if(data != null){
					String phone = data.getStringExtra(EXTRA_USER);
					if(!TextUtils.isEmpty(phone)){
						// A returned number that differs from the one loaded from storage means
						// the stored password no longer matches, so the password field is emptied;
						// the flag is then cleared so later returns never empty it again.
						if (mHaveOldPhoneNumber && !phone.equals(mSavedPhoneNumber)) {
							mHaveOldPhoneNumber = false;
							edtPwd.setText("");
						}
						updatePhoneNumberView(phone);
					}
				}
				break;
			default:

		}
		// Reached in every case, including after finish() for RESULT_REGISTER_LOGIN.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setViews() {
		setContentView("dm_login");
		setTitle(R.string.dm_title_login);

		// 登录按钮
		btnLogin = (Button) findViewById(R.id.dm_btn_login);
		// 输入用户名
		edtPhone = (EditText) findViewById(R.id.dm_dt_Phone);
		// 输入密码
		edtPwd = (EditText) findViewById(R.id.dm_edt_Pwd);
		// 忘记密码
		txtGetPsd = (TextView) findViewById(R.id.dm_getpwd_textview);
		// Prefill comes from LoginManager storage; the number is also kept in mSavedPhoneNumber
		// for the comparison in onActivityResult.
		String phoneNumber = LoginManager.getPhoneNumber(this);
		String password = LoginManager.getPassword(this);
		edtPhone.setText(phoneNumber);
		edtPwd.setText(password);
		mSavedPhoneNumber = phoneNumber;
		// A null or empty saved number sets the flag to false, so a number returned later never
		// clears the password.
		mHaveOldPhoneNumber = !TextUtils.isEmpty(phoneNumber);
		tvErr = (TextView) findViewById(R.id.dm_err_tip);
		tvTips = (TextView) findViewById(R.id.dm_normal_tips);

		if (!SettingDP.isEmailAccountEnabled()) {
			// With email accounts off, only digits are accepted, up to 11 characters; for example,
			// typed letters and a twelfth digit are both dropped.
			edtPhone.setFilters(new InputFilter[]{new DigitsKeyListener(),
					new InputFilter.LengthFilter(11)});
			edtPhone.setHint(R.string.dm_edit_phone_prompt);
		}

		// Message resources are chosen once here and reused by the focus listener and
		// loginWithAccount.
		mUserEmptytips = (SettingDP.isEmailAccountEnabled() ? R.string.dm_toast_user_empty
				: R.string.dm_toast_phone_empty);
		mUserInvaildTips = (SettingDP.isEmailAccountEnabled() ? R.string.dm_toast_user_invaild
				: R.string.dm_toast_phone_invaild);
	}

	/**
	 * Set in setViews and read by the listeners and onActivityResult.
	 */
	String mSavedPhoneNumber;
	boolean mHaveOldPhoneNumber;
	int mUserEmptytips;
	int mUserInvaildTips;

	private void setListeners() {

		/**
		 * 对用户名的输入框设置焦点变化监听
		 */
		edtPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 清理空格
				Utils.cleanEditTextSpace(edtPhone);

				String phone = edtPhone.getText().toString();
				// Checks run only when focus leaves the field; gaining focus only does the space
				// cleanup above.
				if (!hasFocus) {
					if (TextUtils.isEmpty(phone)) {
						showErrTip(mUserEmptytips);
						setEditErr(0, true);
					} else {
						// 用户名是否正确
						if (!LoginManager.checkPhoneAndEmail(phone)) {
							showErrTip(mUserInvaildTips);
							setEditErr(0, true);
							// The tip colour stays on the text until a later focus loss finds the
							// value valid.
							edtPhone.setTextColor(getResources().getColor(
									R.color.dm_tip_color));
						} else {
							cleanErrTip();
							setEditErr(0, false);
							edtPhone.setTextColor(getResources().getColor(
									R.color.dm_edittext_color));
						}
					}
				}
			}
		});
		/**
		 * 对密码的输入框设置焦点变化监听
		 */
		edtPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = edtPwd.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(pwd)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(1, true);
					} else {
						// 密码长度是否小于6位
						if (pwd.length() < 6) {
							showErrTip(R.string.dm_toast_password_less);
							setEditErr(1, true);
							edtPwd.setTextColor(getResources().getColor(
									R.color.dm_tip_color));
						} else {
							cleanErrTip();
							setEditErr(1, false);
							edtPwd.setTextColor(getResources().getColor(
									R.color.dm_edittext_color));
						}
					}
				}
			}
		});

		/**
		 * 对用户名输入框动作进行监听
		 */
		edtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Any edit removes only the error icon; the tip text in tvErr stays until
				// cleanErrTip or another tip replaces it.
				setEditErr(0, false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		/**
		 * 对密码输入框动作进行监听
		 */
		edtPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				setEditErr(1, false);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		/**
		 * 登录按钮
		 */
		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				loginWithAccount();
			}
		});

		txtGetPsd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the trimmed phone number under EXTRA_USER so the next screen can start
				// from it.
				Utils.startActivityForResultWithClear(LoginActivity.this,
						GetbackPasswordActivity.class, REQUEST_GETBACK_PASS,
						EXTRA_USER, edtPhone.getText().toString().trim());
			}
		});

		View btnregister = findViewById(R.id.dm_btn_register);
		btnregister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.startActivityForResultWithClear(LoginActivity.this,
						RegisterActivity.class, REQUEST_REGISTER);
			}
		});

		findViewById(R.id.dm_btn_login_sms).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginBySms();
			}
		});
	}

	/**
	 * The caller passes a non-empty number; the cursor is put after its last character.
	 */
	private void updatePhoneNumberView(String number) {
		if (edtPhone != null) {
			edtPhone.setText(number);
			edtPhone.setSelection(number.length());
		}
	}

	/**
	 * Checks stop at the first failure: empty fields, then phone or email format, then a password
	 * length of at least 6. For example, a valid phone with the password "abc" shows the too-short
	 * tip and flags only the password field.
	 */
	final void loginWithAccount() {
		// 获取用户名并且去空格
		String phone = edtPhone.getText().toString().trim();
		// 获取密码并且去空格
		String pwd = edtPwd.getText().toString().trim();
		// 请输入手机号码并且输入密码
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
			showErrTip(R.string.dm_toast_phone_pwd_empty);
			if (TextUtils.isEmpty(phone))
				setEditErr(0, true);
			if (TextUtils.isEmpty(pwd))
				setEditErr(1, true);
		}
		// 输入的信息是否合法
		else {
			// 用户名是否正确
			if (!LoginManager.checkPhoneAndEmail(phone)) {
				showErrTip(mUserInvaildTips);
				setEditErr(0, true);
			}
			// 密码长度是否小于6位
			else if (pwd.length() < 6) {
				showErrTip(R.string.dm_toast_password_less);
				setEditErr(1, true);
			}
			// 通过验证
			else {
				// Credentials are stored only by onPostExecute, once the server accepts them.
				// 执行登录操作
				new LoginTask().execute(phone, pwd);

			}
		}
	}

	/**
	 * Runs with no parameters; in fast mode doInBackground never reads them.
	 */
	final void loginBySms() {
		LoginTask task = new LoginTask();
		task.isFastLogin = true;
		task.execute();
	}

	/**
	 * Replaces any previous tip and restarts the shake on each call.
	 */
	final void showErrTip(int resId) {
		tvErr.setText(resId);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(shake);
	}

	final void cleanErrTip() {
		// INVISIBLE keeps the tip's space in the layout, so the form does not shift when errors
		// come and go.
		tvErr.setVisibility(View.INVISIBLE);
	}

	/**
	 * Index 0 is the phone field and 1 the password field; any other index does nothing. The left
	 * icon is always reset, and the right one is the error mark or nothing.
	 */
	final void setEditErr(int index, boolean isErr) {
		switch (index) {
			case 0: // 用户名
				edtPhone.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.dm_ic_32_phone), null,
						isErr ? getResources().getDrawable(
								R.drawable.dm_status_error) : null, null);
				break;
			case 1: // 密码
				edtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.dm_ic_32_key), null,
						isErr ? getResources().getDrawable(
								R.drawable.dm_status_error) : null, null);
				break;
			default:
		}
	}

	/**
	 * Each instance runs once; it is an inner class because it shows the dialog, saves credentials
	 * and finishes through the enclosing activity.
	 */
	class LoginTask extends AsyncTask<String, Void, ResponseBean<LoginBean>> {


		/**
		 * Created in onPreExecute and dismissed in whichever of onPostExecute or onCancelled runs.
		 */
		private QuickLoginDialog dialog;
		/**
		 * Captured in doInBackground so onPostExecute can save them, and only after a successful
		 * login.
		 */
		String phoneNumber;
		String password;
		private boolean isFastLogin;

		private LoginTask() {}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new QuickLoginDialog(LoginActivity.this, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so
					// LoginProxy gets no result for a cancelled login.
					cancel(true);
				}
			});
			dialog.show();
		}

		@Override
		protected ResponseBean<LoginBean> doInBackground(String... params) {
			if (isFastLogin) {
				return LoginManager.loginBySms(LoginActivity.this);
			} else {
				phoneNumber = params[0];
				password = params[1];
				return LoginManager.loginByAccount(LoginActivity.this, params[0], params[1]);
			}
		}

		@Override
		protected void onPostExecute(ResponseBean<LoginBean> result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			// LoginProxy is told of every completed result, including null and failed ones, before
			// this activity reacts.
			LoginProxy.getInstance().onLoginResponse(result);
			if (result != null && result.isSuccess()) {
				if (!isFastLogin) {
					LoginManager.setPhoneNumber(LoginActivity.this, phoneNumber);
					LoginManager.setPassword(LoginActivity.this, password);
				}
				// Set for both SMS and account logins.
				LoginManager.setAutoLogin(LoginActivity.this, true);
				finish();
			} else if (result != null && !TextUtils.isEmpty(result.message)) {
				ToastUtil.displayToast(LoginActivity.this, result.message);
			} else {
				ToastUtil.displayToast(LoginActivity.this, R.string.dm_toast_login_failed);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}
}
