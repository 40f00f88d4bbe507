/*
 * Drives a screen that either binds a mobile number to the current user or unbinds the one already
 * bound, choosing between the two layouts from the shared user info in findViews. Input is checked
 * when a field loses focus and again when a button is pressed; valid requests go out through
 * iCallBack.viewAction with codes 10038 (send code), 10103 (bind) and 10104 (unbind). Replies
 * return through response under the same codes, which clear the matching busy flag, update the
 * shared user info, and then either finish the activity or switch to the binding layout. A
 * sixty-second CountDownTimer locks the get-code button after a code is sent, and clear stops it.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 绑定或解绑手机号码
 */
public class ModifyBindingView extends BaseView {

	private TextView tvErr;
	private TextView tvVerifyTips;

	/**
	 * Public so onModifyUpdateView and outside callers can fill it with a code read from SMS.
	 */
	public EditText editVerify;
	private EditText editBindingMobile;
	private TextView tvReBindingMobile;
	private TextView tvBindingRule;
	private TextView tvReBindingRule;

	private Button btnGetVerify;
	private Button btnReBinding;
	private Button btnSure;
	private CheckBox ckbAutomms;
	private Animation shake;
	/**
	 * Busy flags: each is set when its request is sent and reset by onVerifyGet or response, so
	 * repeated taps send nothing until the reply arrives.
	 */
	private boolean mBindingMobile;
	private boolean mUnBindingMobile;
	private boolean mGettingVerify;

	private LinearLayout llBindingMobile;
	private LinearLayout llReBinding;

	/**
	 * Selects the title text in setTitle: true while the bound-number layout is shown.
	 */
	private boolean mIsUnBinding = false;
	/**
	 * Shared by the unbind button's two dialog listeners; it is assigned before show, so it is set
	 * whenever they run.
	 */
	ConfirmDialog dialog = null;
	ModifyBindingActivity mModifyBindingActivity = null;
	/**
	 * Number captured by bindingMobile and written into the user info only when the 10103 reply
	 * succeeds.
	 */
	private String mUpdateBindingMobile = "";

	private VerifyTimeCounter mVerifyTimeCounter;

	/**
	 * The activity is finished after a successful bind and on the title back click; the
	 * one-argument constructor leaves it null.
	 */
	public ModifyBindingView(Context context, ICallBack callBack,
			ModifyBindingActivity activity) {
		super(context, callBack);
		mModifyBindingActivity = activity;
	}

	public ModifyBindingView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.modify_binding_mobile_view;
	}

	@Override
	protected void findViews() {

		tvErr = (TextView) findViewById(R.id.err_tip);
		tvVerifyTips = (TextView) findViewById(R.id.tips_get_verify);
		tvBindingRule = (TextView) findViewById(R.id.tvBindingRule);
		tvReBindingRule = (TextView) findViewById(R.id.tvReBindingRule);
		// The same HTML rule text is shown in both the binding and the rebinding layout.
		String mbindingrule = UserInfoDP.getUserInfo().binding_rule;
		tvBindingRule.setText(Html.fromHtml(mbindingrule));
		tvReBindingRule.setText(Html.fromHtml(mbindingrule));

		editVerify = (EditText) findViewById(R.id.editVerify);
		editBindingMobile = (EditText) findViewById(R.id.editBindingMobile);
		tvReBindingMobile = (TextView) findViewById(R.id.tvReBindingMobile);
		
		btnGetVerify = (Button) findViewById(R.id.btnGetVerify);
		btnReBinding = (Button) findViewById(R.id.btnReBinding);
		btnSure = (Button) findViewById(R.id.btnSure);
		llBindingMobile = (LinearLayout) findViewById(R.id.llBindingMobile);
		llReBinding = (LinearLayout) findViewById(R.id.llReBinding);
		ckbAutomms = (CheckBox) findViewById(R.id.ckb_automms);
		// The checkbox starts from the persisted auto-read setting; its listener writes changes
		// back.
		ckbAutomms.setChecked(SharedPreferencesHelp.getAutoMms());

		shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		// An already bound user gets the rebinding layout, and mIsUnBinding is set before setTitle
		// so the title matches it.
		if (UserInfoDP.getUserInfo().haveMobileBindinged()) {
			llBindingMobile.setVisibility(View.GONE);
			llReBinding.setVisibility(View.VISIBLE);
			mIsUnBinding = true;
			tvReBindingMobile.setText(UserInfoDP.getUserInfo().bindingMobile);
			setTitle();
		}
	}

	@Override
	protected void setListensers() {

		editBindingMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inPutNumberIsRight(hasFocus);
			}
		});

		editVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String verifycode = editVerify.getText().toString();
				// Checks run only on focus loss; a code shorter than six characters is flagged,
				// and a valid one clears the tip and error icon.
				if (!hasFocus) {
					if (TextUtils.isEmpty(verifycode)) {
						showErrTip(R.string.toast_verifycode_empty);
						setEditErr(3, true);
					} else if (verifycode.length() < 6) {
						showErrTip(R.string.toast_verify_code_less);
						setEditErr(3, true);
						editVerify.setTextColor(getResources().getColor(
								R.color.tip_color));
					} else {
						cleanErrTip();
						setEditErr(3, false);
						editVerify.setTextColor(getResources().getColor(
								R.color.edittext_color));
					}
				}
			}
		});

		btnGetVerify.setOnClickListener(new View.OnClickListener() {// 获取验证码
					@Override
					public void onClick(View v) {
						getVerifyCode();
					}
				});

		btnSure.setOnClickListener(new View.OnClickListener() {// 绑定手机
					@Override
					public void onClick(View v) {
						bindingMobile();
					}
				});

		btnReBinding.setOnClickListener(new View.OnClickListener() {// 解绑手机

					@Override
					public void onClick(View v) {

						// Confirming sends the unbind request first and then closes the dialog.
						View.OnClickListener okListener = new View.OnClickListener() {
							public void onClick(View v) {
								unBindingMobile();
								dialog.dismiss();
							}
						};
						View.OnClickListener cancelListener = new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						};
						dialog = new ConfirmDialog(mContext, "确认", mContext
								.getResources().getString(
										R.string.txt_un_binding_mobile_prompt),
								"确定", okListener, "取消", cancelListener);
						dialog.show();
					}
				});

		ckbAutomms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SharedPreferencesHelp.setAutoMms(true);
					ToastUtil.displayToast("开启自动读取验证码");
				} else {
					SharedPreferencesHelp.setAutoMms(false);
					ToastUtil.displayToast("关闭自动读取验证码");
				}
			}
		});
	}

	/**
	 * 对手机号码输入框内容输入判断
	 * 
	 * @param hasFocus
	 *            是否有焦点，如果有，则不进行判断，没有才进行判断
	 */
	final boolean inPutNumberIsRight(boolean hasFocus) {
		// With focus the field is not checked and true is returned; without focus true means
		// non-empty and accepted by RegisterUtil.vaildPhoneNumber.
		String number = editBindingMobile.getText().toString();
		boolean isRight = false;
		if (!hasFocus) {
			if (TextUtils.isEmpty(number)) {
				showErrTip(R.string.toast_user_empty);
				setEditErr(0, true);
			} else if (!RegisterUtil.vaildPhoneNumber(number)) {
				showErrTip(R.string.toast_phone_invaild);
				setEditErr(0, true);
				editBindingMobile.setTextColor(getResources().getColor(
						R.color.tip_color));
			} else {
				cleanErrTip();
				setEditErr(0, false);
				editBindingMobile.setTextColor(getResources().getColor(
						R.color.edittext_color));
				isRight = true;
			}
		} else {
			isRight = true;
		}
		return isRight;
	}

	/**
	 * Called after a successful unbind so the user can enter a new number; the title is refreshed
	 * to the unbound text.
	 */
	private void showBindingView() {
		mIsUnBinding = false;
		setTitle();
		llBindingMobile.setVisibility(View.VISIBLE);
		llReBinding.setVisibility(View.GONE);
	}

	final void unBindingMobile() {
		// The flag stays set until response handles 10104.
		if (!mUnBindingMobile) {
			mUnBindingMobile = true;
			iCallBack.viewAction(10104, null);
		}
	}

	final void bindingMobile() {
		if (!mBindingMobile) {
			String number = editBindingMobile.getText().toString();
			// Stored before validation, but while the bind flag is set no later call can overwrite
			// it, so on success it equals the number that was sent.
			mUpdateBindingMobile = number;
			String verify = editVerify.getText().toString();
			// One message covers both empty fields, while the error icon marks each empty field
			// separately.
			if (TextUtils.isEmpty(number) || TextUtils.isEmpty(verify)) {
				showErrTip(R.string.toast_input_email_empty);
				if (TextUtils.isEmpty(number)) {
					setEditErr(0, true);
				}
				if (TextUtils.isEmpty(verify)) {
					setEditErr(3, true);
				}
			} else if (RegisterUtil.vaildPhoneNumber(number)) {
				if (verify.length() < 6) {
					showErrTip(R.string.toast_verify_code_less);
					setEditErr(3, true);
				} else {
					// The flag is set only on the path that actually sends a request, so failed
					// validation allows an immediate retry.
					mBindingMobile = true;
					cleanErrTip();
					setEditErr(0, false);
					setEditErr(3, false);
					editBindingMobile.setTextColor(getResources().getColor(
							R.color.edittext_color));
					editVerify.setTextColor(getResources().getColor(
							R.color.edittext_color));

					ProgressDialogHelp.showProgressDialog(mContext);

					// Payload order is number then code.
					String[] nv = new String[] { number, verify };
					iCallBack.viewAction(10103, nv);
				}

			} else {
				showErrTip(R.string.toast_phone_invaild);
				setEditErr(0, true);
			}
		}
	}

	final void getVerifyCode() {
		if (!mGettingVerify) {
			String number = editBindingMobile.getText().toString();
			if (RegisterUtil.vaildPhoneNumber(number)) {
				mGettingVerify = true;
				cleanErrTip();
				setEditErr(0, false);
				setEditErr(3, false);
				// Payload is the number and the string "5".
				String[] nv = new String[] { number, 5 + "" };
				iCallBack.viewAction(10038, nv);
			} else if (TextUtils.isEmpty(number)) {
				showErrTip(R.string.toast_user_empty);
				setEditErr(0, true);
			} else {
				showErrTip(R.string.toast_phone_invaild);
				setEditErr(0, true);
			}
		}
	}

	/**
	 * The busy flag is cleared whatever the outcome; on success the tip names the number currently
	 * in the field and the lockout timer starts.
	 */
	private void onVerifyGet(ResponseBean what) {
		mGettingVerify = false;
		if (what != null && what.isSuccess()) {
			tvVerifyTips.setText(getResources().getString(
					R.string.tips_get_verify_done,
					editBindingMobile.getText().toString()));
			startTimeCounter();
		} else {
			// A server message is preferred; a null response or message falls back to the generic
			// failure text.
			if (what != null && what.message != null) {
				ToastUtil.displayToast(what.message);
			} else
				ToastUtil.displayToast(R.string.toast_get_verify_failed);
		}
	}
	/**
	 * 错误提示信息
	 * 
	 * @param resId
	 */
	final void showErrTip(int resId) {
		tvErr.setText(resId);
		tvErr.setVisibility(View.VISIBLE);
		// The shake replays on every call, so repeated errors remain noticeable.
		tvErr.startAnimation(shake);
	}

	/**
	 * 清除错误提示信息
	 */
	final void cleanErrTip() {
		tvErr.setVisibility(View.GONE);
	}

	/**
	 * 对输入框文字进行设置
	 * 
	 * @param type
	 *            0：电话输入框 3：验证码输入框
	 * @param err
	 *            是否错误标志
	 */
	final void setEditErr(int type, boolean err) {
		// The left icon is always reset; the right error icon appears only when err is true. Types
		// other than 0 and 3 do nothing.
		switch (type) {
		case 0:
			editBindingMobile.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ic_32_phone), null,
					err ? getResources().getDrawable(R.drawable.status_error)
							: null, null);
			break;
		case 3:
			editVerify.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.ic_verify), null,
					err ? getResources().getDrawable(R.drawable.status_error)
							: null, null);
			break;
		default:
		}
	}

	/**
	 * Any running timer is cancelled first so a new code always gives a full 60 s lockout; after
	 * that the null check always passes.
	 */
	private void startTimeCounter() {
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.cancel();
			mVerifyTimeCounter = null;
		}
		if (mVerifyTimeCounter == null) {
			mVerifyTimeCounter = new VerifyTimeCounter(60000, 1000);
			mVerifyTimeCounter.start();
		}
	}

	private void stopTimeCounter() {
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.stop();
			mVerifyTimeCounter = null;
		}
	}

	/**
	 * Counts down 60000 ms in 1000 ms steps, updating the get-code button each step.
	 */
	private class VerifyTimeCounter extends CountDownTimer {
		public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The label shows whole seconds, e.g. 59400 ms remaining gives 59400 / 1000 = 59.
			btnGetVerify.setEnabled(false);
			btnGetVerify.setText(getResources().getString(
					R.string.get_verify_tick, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// A natural finish shows the retry label, while stop restores the original label.
			btnGetVerify.setEnabled(true);
			btnGetVerify.setText(R.string.get_verify_retry);
		}

		/**
		 * Used by stopTimeCounter when the view is cleared: the button is re-enabled and
		 * relabelled before the timer is cancelled.
		 */
		private void stop() {
			btnGetVerify.setEnabled(true);
			btnGetVerify.setText(R.string.get_verify);
			cancel();
		}
	}

	/** A verification code read from the SMS inbox is put into the code field. */
	public void onModifyUpdateView(long receivedTime, String code) {
		// Empty codes are ignored; the cursor is placed after the inserted code.
		if (!TextUtils.isEmpty(code)) {
			editVerify.setText(code);
			editVerify.setSelection(code.length());
		}
	}

	@Override
	public void response(int what, ResponseBean responseBean) {
		switch (what) {
		case 10038:
			onVerifyGet(responseBean);
			break;
		case 10103:
			// The bind reply updates the user info and finishes the activity only on success; the
			// server message is toasted either way, and a null reply just clears the flag.
			ProgressDialogHelp.dismissProgressDialog();
			if (responseBean != null) {
				if (responseBean.isSuccess()) {
					UserInfoDP.getUserInfo().bindingMobile = mUpdateBindingMobile;
					mModifyBindingActivity.finish();
				}
				ToastUtil.displayToast(responseBean.message);
			}
			mBindingMobile = false;
			break;
		case 10104:
			ProgressDialogHelp.dismissProgressDialog();
			if (responseBean != null) {
				if (responseBean.isSuccess()) {
					// An empty bindingMobile marks the user as unbound.
					UserInfoDP.getUserInfo().bindingMobile = "";
					showBindingView();
				}
				ToastUtil.displayToast(responseBean.message);
			}
			mUnBindingMobile = false;
			break;
		}
	}

	@Override
	protected void setTitle() {
		// The title text follows mIsUnBinding; the title's back click finishes the activity.
		setTitleWithoutButton(StringHelp
				.getResourcesString(mIsUnBinding ? R.string.txt_have_binding_mobile
						: R.string.txt_no_binding_mobile), true, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mModifyBindingActivity.finish();
					}
				});
	}

	@Override
	public void clear() {
		super.clear();
		// Stopping the timer here keeps it from updating the button after the view is cleared.
		stopTimeCounter();
	}
}
