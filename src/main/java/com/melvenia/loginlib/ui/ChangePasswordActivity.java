/*
 * Lets a user with a stored phone number change the password, and aborts at once when LoginManager
 * has no number. Each field checks itself when it loses focus, showing a shaking tip and a
 * right-hand error icon. The submit button checks all three fields again and passes the phone
 * number, old and new password to ChangePasswordWork, which calls LoginManager off the main
 * thread. isModifying is shared by the button and the task, so a second request is blocked until
 * the first ends or is cancelled.
 */
package com.melvenia.loginlib.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginlib.R;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;

public class ChangePasswordActivity extends BaseAcitvity {
	private TextView tvMobileNum = null;
	EditText edOldPass = null;
	EditText edNewPass = null;
	EditText edTwicePass = null;
	Button btnSure = null;
	private TextView tvErr;

	InputMethodManager imm = null;
	private Animation shake;
	String mPhoneNumber;
	/**
	 * Set just before the task starts and cleared in onPostExecute or onCancelled.
	 */
	boolean isModifying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When check fails the activity is already finishing, so the views and listeners are never
		// set up.
		if (check()) {
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			shake = AnimationUtils.loadAnimation(this, R.anim.dm_shake);
			setViews();
			setListensers();
		}
	}

	private boolean check() {
		mPhoneNumber = LoginManager.getPhoneNumber(this);
		if (TextUtils.isEmpty(mPhoneNumber)) {
			ToastUtil.displayToast(this, R.string.dm_toast_illegal_invoke);
			finish();
			return false;
		}
		return true;
	}

	private void setViews() {

		setContentView("dm_change_password");
		setTitle(R.string.dm_title_change_password);

		tvMobileNum = (TextView) findViewById(R.id.dm_tvMobileNum);
		tvMobileNum.setText(mPhoneNumber);
		edOldPass = (EditText) findViewById(R.id.dm_edOldPassword);
		edNewPass = (EditText) findViewById(R.id.dm_edNewPassword);
		edTwicePass = (EditText) findViewById(R.id.dm_edTwicePassword);
		btnSure = (Button) findViewById(R.id.dm_btnSure);

		tvErr = (TextView) findViewById(R.id.dm_err_tip);
	}

	protected void setListensers() {
		edOldPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String oldPas = edOldPass.getText().toString();

				// Acts only on focus loss. For example, "abc12" has 5 characters and gets the
				// too-short tip; an empty field gets the empty tip and the error icon but keeps
				// its text colour.
				if (!hasFocus) {
					if (TextUtils.isEmpty(oldPas)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(0, true);

					} else if (oldPas.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(0, true);
						edOldPass.setTextColor(getResources().getColor(
								R.color.dm_tip_color));

					} else {
						cleanErrTip();
						setEditErr(0, false);
						edOldPass.setTextColor(getResources().getColor(
								R.color.dm_edittext_color));
					}
				}
			}
		});
		edNewPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String newPas = edNewPass.getText().toString();
				String twicePas = edTwicePass.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(newPas)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(1, true);
					} else if (newPas.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(1, true);
						edNewPass.setTextColor(getResources().getColor(
								R.color.dm_tip_color));

					} else if (!newPas.equals(twicePas)
							&& !edTwicePass.isFocused()) {
						// Reached only when both passwords are long enough but differ and the
						// repeat field does not hold focus, so both fields are marked.
						showErrTip(R.string.dm_toast_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
						edNewPass.setTextColor(getResources().getColor(
								R.color.dm_tip_color));
						edTwicePass.setTextColor(getResources().getColor(
								R.color.dm_tip_color));
					} else {
						// This branch is also taken when the values differ but the repeat field
						// has focus, so only this field is cleared; the repeat field is cleared
						// only when both match.
						cleanErrTip();
						setEditErr(1, false);
						edNewPass.setTextColor(getResources().getColor(
								R.color.dm_edittext_color));
						if (newPas.equals(twicePas)) {
							setEditErr(2, false);
							edTwicePass.setTextColor(getResources().getColor(
									R.color.dm_edittext_color));
						}
					}

				}
			}
		});

		edTwicePass.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String newPas = edNewPass.getText().toString();
				String twicePas = edTwicePass.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(twicePas)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(2, true);
					} else if (twicePas.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(2, true);
						edTwicePass.setTextColor(getResources().getColor(
								R.color.dm_tip_color));

					} else if (!twicePas.equals(newPas)
							&& !edNewPass.isFocused()) {
						// Mirror of the check above: the mismatch is flagged only while the
						// new-password field does not hold focus.
						showErrTip(R.string.dm_toast_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
						edNewPass.setTextColor(getResources().getColor(
								R.color.dm_tip_color));
						edTwicePass.setTextColor(getResources().getColor(
								R.color.dm_tip_color));
					} else {
						cleanErrTip();
						setEditErr(2, false);
						edTwicePass.setTextColor(getResources().getColor(
								R.color.dm_edittext_color));
						// Example: new "secret12" and repeat "secret12" clear both fields; repeat
						// "secret13" with the new field focused clears only the repeat field.
						if (twicePas.equals(newPas)) {
							setEditErr(1, false);
							edNewPass.setTextColor(getResources().getColor(
									R.color.dm_edittext_color));
						}

					}
				}
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A toast is shown instead of starting a second request while one is in flight.
				if (isModifying) {
					ToastUtil.displayToast(ChangePasswordActivity.this, "正在修改");
				} else {
					String oldPas = edOldPass.getText().toString();
					String newPas = edNewPass.getText().toString();
					String twicePas = edTwicePass.getText().toString();

					if (TextUtils.isEmpty(oldPas) || TextUtils.isEmpty(newPas)
							|| TextUtils.isEmpty(twicePas)) {
						// Every empty field is marked, not only the first, and the later checks
						// are skipped.
						showErrTip(R.string.dm_toast_passwords_empty);
						if (TextUtils.isEmpty(oldPas))
							setEditErr(0, true);
						if (TextUtils.isEmpty(newPas))
							setEditErr(1, true);
						if (TextUtils.isEmpty(twicePas))
							setEditErr(2, true);
					} else if (oldPas.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(0, true);
					} else if (newPas.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(1, true);
					} else if (!newPas.equals(twicePas)) {
						showErrTip(R.string.dm_toast_new_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
					} else {

						// Reached only when all fields are filled, both passwords have at least 6
						// characters and the repeat equals the new one. The repeat field therefore
						// needs no length check of its own.
						imm.hideSoftInputFromWindow(btnSure.getWindowToken(),
								0);

						// The flag is raised before execute so that a quick second tap sees it.
						// The argument order phone, old, new matches the indexes read in
						// doInBackground.
						isModifying = true;
						new ChangePasswordWork().execute(mPhoneNumber,
								oldPas, newPas);

					}
				}
			}
		});
	}

	final void showErrTip(int strId) {
		tvErr.setText(strId);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(shake);
	}

	final void cleanErrTip() {
		// INVISIBLE keeps the tip's layout space, so the form does not shift when the tip
		// reappears.
		tvErr.setVisibility(View.INVISIBLE);
	}

	// type: 0 = old password, 1 = new password, 2 = repeated new password
	final void setEditErr(int type, boolean state) {
		// The key icon is always on the left. The error icon is added on the right only when state
		// is true, and a null right drawable removes it. Types other than 0 to 2 change nothing.
		Drawable left = null, right = null;
		switch (type) {
		case 0:
			left = getResources().getDrawable(R.drawable.dm_ic_32_key);
			if (state)
				right = getResources().getDrawable(R.drawable.dm_status_error);
			edOldPass.setCompoundDrawablesWithIntrinsicBounds(left, null,
					right, null);

			break;
		case 1:

			left = getResources().getDrawable(R.drawable.dm_ic_32_key);
			if (state)
				right = getResources().getDrawable(R.drawable.dm_status_error);
			edNewPass.setCompoundDrawablesWithIntrinsicBounds(left, null,
					right, null);
			break;
		case 2:
			left = getResources().getDrawable(R.drawable.dm_ic_32_key);
			if (state)
				right = getResources().getDrawable(R.drawable.dm_status_error);
			edTwicePass.setCompoundDrawablesWithIntrinsicBounds(left, null,
					right, null);
			break;
		}

	}

	/**
	 * Sends the request on a background thread and reports back on the main thread; both ending
	 * callbacks reset isModifying.
	 */
	class ChangePasswordWork extends
			AsyncTask<String, Void, ResponseBean<BaseBean>> {
		String newPassword;
		QuickLoadingDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The listener handed to the dialog cancels this task and interrupts its thread.
			loadingDialog = new QuickLoadingDialog(ChangePasswordActivity.this,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cancel(true);
						}
					});
			loadingDialog.show();
		}

		@Override
		protected ResponseBean<BaseBean> doInBackground(String... params) {
			newPassword = params[2];
			// params must hold the phone number, old password and new password in that order.
			return LoginManager.changePassword(ChangePasswordActivity.this, params[0],
					params[1], params[2]);
		}

		@Override
		protected void onPostExecute(ResponseBean<BaseBean> result) {

			// Success shows a toast and closes the activity. A failure that carries a message
			// shows that message, and a null result or a missing message shows nothing.
			if (null != result && result.isSuccess()) {

				ToastUtil.displayToast(ChangePasswordActivity.this,
						R.string.dm_toast_change_pwd_success);
				finish();
			} else if (null != result && result.message != null) {
				ToastUtil.displayToast(ChangePasswordActivity.this,
						result.message);
			}
			// This runs on every path, so the dialog is dismissed and the flag cleared whether or
			// not the change worked.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			isModifying = false;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the flag must
			// be reset here too.
			isModifying = false;
		}

	}

}
