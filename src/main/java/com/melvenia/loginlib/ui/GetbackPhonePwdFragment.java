/*
 * Password reset screen driven by a phone number, a verification code and a new password typed
 * twice. Tapping the code button runs GetVerifyTask; on success VerifyTimeCounter locks that
 * button for a minute, while an SMS content observer can post an incoming code to mHandler, which
 * fills the code field. Focus listeners check each field as it loses focus, and resetPwd re-checks
 * all of them before GetBackPwd sends the reset. The mGettingVerify and mResetingPwd flags block a
 * second request while one is in flight, and onDestroy hands a valid phone number back to the host
 * activity.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginlib.R;
import com.melvenia.loginlib.utlis.SmsAutoContent;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.util.Utils;

public class GetbackPhonePwdFragment extends BaseFragment {
	private TextView tvErr;
	EditText mEdtUser;
	EditText mEdtPwd;
	EditText mEdtPwdConfirm;
	EditText mEdtVerify;
	private TextView mTxtVerifyTips;
	private Button mBtnGetVerify;
	private Button mBtnConfirm;
	/**
	 * Set in getVerifyCode and cleared in GetVerifyTask.onPostExecute; while true, further code
	 * requests are ignored and the tip text follows the phone field.
	 */
	private boolean mGettingVerify;
	/**
	 * Set just before GetBackPwd starts and cleared in both its onPostExecute and onCancelled, so
	 * a cancelled request cannot leave the confirm button dead.
	 */
	private boolean mResetingPwd;
	private CheckBox mCkbAutomms;
	/**
	 * Static, so the auto-fill choice is shared by every instance and survives while the class
	 * stays loaded; findViews copies it back into the checkbox.
	 */
	static boolean isAutoMms = true;
	/**
	 * Holds at most one countdown; startTimeCounter replaces it and stopTimeCounter clears it.
	 */
	VerifyTimeCounter mVerifyTimeCounter;
	private Animation shake;
	public static final int MSG_INBOXCONTENT = 1;
	private SmsAutoContent content;
	
	// Receives verification codes read from incoming SMS
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MSG_INBOXCONTENT:
				String verifyCode = (String) msg.obj;
				if (verifyCode != null) {
					mEdtVerify.setText(verifyCode);
					mEdtVerify.setSelection(verifyCode.length());
					// An SMS-filled code is checked at once against the same six-character minimum
					// the focus listener and resetPwd use, without waiting for a focus change.
					if (verifyCode.length() < 6) {
						showErrTip(R.string.dm_toast_verify_code_less);
						setEditErr(3, true);
					} else {
						cleanErrTip();
						setEditErr(3, false);
					}
				}

				break;

			default:
				break;
			}

		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.dm_getback_pwd;
	}

	@Override
	protected void findViews(View rootView) {
		mEdtUser = (EditText) findViewById(R.id.dm_edt_user);
		mEdtPwd = (EditText) findViewById(R.id.dm_edt_pwd);
		mEdtPwdConfirm = (EditText) findViewById(R.id.dm_edt_pwd_confirm);
		mEdtVerify = (EditText) findViewById(R.id.dm_edt_verify);
		mBtnGetVerify = (Button) findViewById(R.id.dm_btn_get_verify);
		mBtnConfirm = (Button) findViewById(R.id.dm_btn_reset_pwd);
		mTxtVerifyTips = (TextView) findViewById(R.id.dm_tips_get_verify);
		tvErr = (TextView) findViewById(R.id.dm_err_tip);
		mCkbAutomms = (CheckBox) rootView.findViewById(R.id.ckb_automms);
		mCkbAutomms.setChecked(isAutoMms);
		
		// The phone passed in the arguments is used only when Utils.checkPhoneNumber accepts it,
		// so a bad value leaves the field empty.
		String phone = getArguments().getString("phone");
		if (Utils.checkPhoneNumber(phone)) {
			mEdtUser.setText(phone);
		}

	}

	@Override
	public void onDestroy() {
		// Whatever valid number the field holds when the screen closes is returned with result
		// code 20, including after a successful reset, because GetBackPwd finishes the activity.
		String phone = mEdtUser.getText().toString();
		if (LoginManager.checkPhoneNumber(phone)) {
			Intent data = new Intent();
			data.putExtra("phone", phone);
			getActivity().setResult(20, data);
		}

		// Stopping the countdown and removing the SMS observer here keeps neither from reaching
		// views or the handler after destruction.
		stopTimeCounter();
		unregisterSMSListener();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shake = AnimationUtils.loadAnimation(getActivity(), R.anim.dm_shake);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered before the view exists; the observer only needs the activity and mHandler,
		// and it is removed again in onDestroy.
		registerSMSListener();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void setListeners() {
		mEdtUser.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Spaces are stripped on both gaining and losing focus, but the number is checked
				// only on losing it.
				Utils.cleanEditTextSpace(mEdtUser);
				String user = mEdtUser.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(user)) {
						showErrTip(R.string.dm_toast_phone_empty);
						setEditErr(0, true);
					} else if (!LoginManager.checkPhoneNumber(user)) {
						showErrTip(R.string.dm_toast_phone_invaild);
						setEditErr(0, true);
						mEdtUser.setTextColor(getResources().getColor(R.color.dm_tip_color));
					} else {
						cleanErrTip();
						setEditErr(0, false);
						mEdtUser.setTextColor(getResources().getColor(R.color.dm_edittext_color));
					}
				}
			}
		});
		mEdtPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = mEdtPwd.getText().toString();
				String pwdConfirm = mEdtPwdConfirm.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(pwd)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(1, true);
					} else if (pwd.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(1, true);
						mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
					} else if (pwd.equals(pwdConfirm) || mEdtPwdConfirm.isFocused()) {
						cleanErrTip();
						setEditErr(1, false);
						mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
						// Only a real match also clears the confirm field's marker, since that
						// field may still be in error for its own reasons.
						if (pwd.equals(pwdConfirm)) {
							setEditErr(2, false);
							mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
						}
					} else {
						showErrTip(R.string.dm_toast_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
						mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
						mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}
				}
			}
		});
		mEdtPwdConfirm.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = mEdtPwd.getText().toString();
				String pwdConfirm = mEdtPwdConfirm.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(pwdConfirm)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(2, true);
					} else if (pwdConfirm.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(2, true);
						mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
					} else if (pwdConfirm.equals(pwd) || mEdtPwd.isFocused()) {
						cleanErrTip();
						setEditErr(2, false);
						mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
						if (pwdConfirm.equals(pwd)) {
							setEditErr(1, false);
							mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
						}
					} else {
						showErrTip(R.string.dm_toast_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
						mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
						mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}
				}
			}
		});
		mEdtVerify.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String verifyCode = mEdtVerify.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(verifyCode)) {
						showErrTip(R.string.dm_toast_verifycode_empty);
						setEditErr(3, true);
					} else if (verifyCode.length() < 6) {
						showErrTip(R.string.dm_toast_verify_code_less);
						setEditErr(3, true);
						mEdtVerify.setTextColor(getResources().getColor(R.color.dm_tip_color));
					} else {
						cleanErrTip();
						setEditErr(3, false);
						mEdtVerify.setTextColor(getResources().getColor(R.color.dm_edittext_color));
					}
				}
			}
		});

		mBtnGetVerify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current auto-fill choice is stored as the clicked view's tag just before the
				// request starts.
				if (isAutoMms) {
					v.setTag(TagDef.IS_SUPPORT_AUTO_MMS);
				} else {
					v.setTag(TagDef.NOT_SUPPORT_AUTO_MMS);
				}
				getVerifyCode();
			}
		});
		mBtnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetPwd();
			}
		});

		mEdtUser.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only during a request does the tip follow edits, so it names the number as
				// currently typed.
				if (mGettingVerify) {
					String phone = s.toString();
					mTxtVerifyTips.setText(getResources().getString(R.string.dm_tips_get_verify_done, phone));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mCkbAutomms.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isAutoMms = true;
				} else {
					isAutoMms = false;
				}
			}
		});

	}

	/**
	 * Sets the message and replays the shake animation each time, so a repeated error still draws
	 * attention.
	 */
	final void showErrTip(int res) {
		tvErr.setText(res);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(shake);
	}

	final void cleanErrTip() {
		tvErr.setVisibility(View.INVISIBLE);
	}

	/**
	 * Field index 0 is the phone, 1 the password, 2 the confirmation and 3 the code; other values
	 * do nothing. The left icon is always redrawn, and the right error mark is shown only when
	 * isErr is true.
	 */
	final void setEditErr(int id, boolean isErr) {
		switch (id) {
		case 0:
			mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_phone),
					null, isErr ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
			break;
		case 1:
			mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null,
					isErr ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
			break;
		case 2:
			mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key),
					null, isErr ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
			break;
		case 3:
			mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_verify),
					null, isErr ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
			break;
		}
	}

	private void startTimeCounter() {
		// Any running countdown is cancelled first, so a second success restarts the full 60
		// seconds instead of running two timers.
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.cancel();
			mVerifyTimeCounter = null;
		}
		if (mVerifyTimeCounter == null) {
			// 60,000 ms total, ticking every 1,000 ms; a tick at 59,400 ms left shows 59 on the
			// button.
			mVerifyTimeCounter = new VerifyTimeCounter(60000L, 1000);
			mVerifyTimeCounter.start();
		}
	}

	/**
	 * Unlike a plain cancel, stop also re-enables the button and restores its default label.
	 */
	final void stopTimeCounter() {
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.stop();
			mVerifyTimeCounter = null;
		}
	}

	final void getVerifyCode() {
		if (mGettingVerify) {
			return;
		}
		String phone = mEdtUser.getText().toString();
		// The request runs only for a number LoginManager accepts; otherwise the error says
		// whether the field is empty or just invalid.
		if (LoginManager.checkPhoneNumber(phone)) {
			mGettingVerify = true;
			mBtnGetVerify.setText(R.string.dm_getting_verify);
			new GetVerifyTask().execute(phone);
		} else if (TextUtils.isEmpty(phone)) {
			showErrTip(R.string.dm_toast_phone_empty);
			setEditErr(0, true);
		} else {
			showErrTip(R.string.dm_toast_phone_invaild);
			setEditErr(0, true);
		}
	}

	final void resetPwd() {
		if (mResetingPwd) {
			return;
		}
		String user = mEdtUser.getText().toString();
		String verify = mEdtVerify.getText().toString();
		String pwd = mEdtPwd.getText().toString();
		String pwdConfirm = mEdtPwdConfirm.getText().toString();

		// Every empty field is marked at once, then the method returns without the later checks.
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm)
				|| TextUtils.isEmpty(verify)) {
			showErrTip(R.string.dm_toast_input_empty);
			if (TextUtils.isEmpty(user)) {
				setEditErr(0, true);
			}
			if (TextUtils.isEmpty(pwd)) {
				setEditErr(1, true);
			}

			if (TextUtils.isEmpty(pwdConfirm)) {
				setEditErr(2, true);
			}

			if (TextUtils.isEmpty(verify)) {
				setEditErr(3, true);
			}
			return;
		}

		// From here only the first failing check is reported, in the order phone, password length,
		// match, code length. For example, password "abc12" with confirmation "abc123" reports the
		// length error, not the mismatch.
		if (!LoginManager.checkPhoneNumber(user)) {
			showErrTip(R.string.dm_toast_phone_invaild);
			setEditErr(0, true);
		} else if (pwd.length() < 6) {
			showErrTip(R.string.dm_toast_password_less);
			setEditErr(1, true);
		} else if (!pwd.equals(pwdConfirm)) {
			showErrTip(R.string.dm_toast_password_different);
			setEditErr(1, true);
			setEditErr(2, true);
		} else if (verify.length() < 6) {
			showErrTip(R.string.dm_toast_verify_code_less);
			setEditErr(3, true);
		} else {
			// The flag is set before the task starts, so a second tap during the request returns
			// at the guard above.
			mResetingPwd = true;
			new GetBackPwd().execute(user, pwd, verify);
		}
	}

	private class GetVerifyTask extends AsyncTask<String, Void, ResponseBean<BaseBean>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResponseBean<BaseBean> doInBackground(String... params) {
			// Runs on a worker thread; the phone is the first and only argument passed by
			// getVerifyCode.
			return LoginManager.getCAPTCHA(getActivity(), params[0], 3);
		}

		@Override
		protected void onPostExecute(ResponseBean<BaseBean> result) {
			super.onPostExecute(result);
			// The flag is cleared before the result check, so a failed request re-enables another
			// attempt. On success the button label is left to the countdown. Once the screen is
			// gone (no activity) nothing more is shown.
			mGettingVerify = false;
			if (getActivity() == null) {
				return;
			}
			if (result != null && result.isSuccess()) {
				mTxtVerifyTips.setText(getResources().getString(R.string.dm_tips_get_verify_done,
						mEdtUser.getText().toString()));
				startTimeCounter();
			} else {
				mBtnGetVerify.setText(R.string.dm_get_verify);
				if (result != null && result.message != null) {
					ToastUtil.displayToast(getActivity(), result.message);
				} else {
					ToastUtil.displayToast(getActivity(), R.string.dm_toast_get_verify_failed);
				}
			}
		}
	}

	/**
	 * Drives the lock on the code button: each tick disables it and shows the seconds left, and
	 * the end of the countdown re-enables it with the retry label.
	 */
	class VerifyTimeCounter extends CountDownTimer {
		/**
		 * Set by stop so that a tick arriving after cancellation does not disable the button
		 * again.
		 */
		boolean stopped = false;

		public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (!stopped) {
				// When the screen is gone or finishing, the timer cancels itself instead of
				// updating views.
				if (getActivity() == null || getActivity().isFinishing()) {
					cancel();
				} else {
					mBtnGetVerify.setEnabled(false);
					mBtnGetVerify.setText(getResources().getString(R.string.dm_get_verify_tick,
							millisUntilFinished / 1000));
				}
			}
		}

		@Override
		public void onFinish() {
			mBtnGetVerify.setEnabled(true);
			mBtnGetVerify.setText(R.string.dm_get_verify_retry);
		}

		private void stop() {
			stopped = true;
			mBtnGetVerify.setEnabled(true);
			mBtnGetVerify.setText(R.string.dm_get_verify);
			cancel();
		}
	}

	class GetBackPwd extends AsyncTask<String, Void, ResponseBean<BaseBean>> {
		QuickLoadingDialog dialog;

		private GetBackPwd() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog's cancel action cancels the task; a cancelled task skips
			// onPostExecute, so onCancelled clears mResetingPwd.
			dialog = new QuickLoadingDialog(getActivity(), new OnClickListener() {

				@Override
				public void onClick(View v) {
					cancel(true);
				}
			});
			dialog.show();
		}

		@Override
		protected ResponseBean<BaseBean> doInBackground(String... params) {
			// Parameters arrive in the order resetPwd passes them: phone, new password, code.
			return LoginManager.getBackPassword(getActivity(), params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(ResponseBean<BaseBean> result) {
			super.onPostExecute(result);
			mResetingPwd = false;
			if (result != null && result.isSuccess()) {
				ToastUtil.displayToast(getActivity(), R.string.dm_toast_reset_password_success);
				// Closing the activity on success leads to onDestroy, which returns the phone
				// number to the caller.
				getActivity().finish();
			} else if (result != null && !TextUtils.isEmpty(result.message)) {
				ToastUtil.displayToast(getActivity(), result.message);
			}
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mResetingPwd = false;
		}
	}

	public void unregisterSMSListener() {
		// Clearing content afterwards makes a second call do nothing.
		if (content != null) {
			getActivity().getContentResolver().unregisterContentObserver(content);
		}
		content = null;
	}

	public void registerSMSListener() {

		// The observer watches the SMS provider and its descendants and posts found codes to
		// mHandler as MSG_INBOXCONTENT.
		content = new SmsAutoContent(getActivity(), mHandler);
		if (content != null) {
			getActivity().getContentResolver()
					.registerContentObserver(Uri.parse("content://sms/"), true, content);
		}
	}
}
