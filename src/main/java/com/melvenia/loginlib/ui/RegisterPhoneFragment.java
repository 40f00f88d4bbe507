/*
 * Runs a phone-number registration screen: it collects a phone number, a password typed twice, an
 * SMS verification code and an agreement tick, checks each field when it loses focus and again on
 * submit, then requests a code or registers through background tasks. Two flags, mGettingVerify
 * and mRegistering, stop repeated requests while a task is running. After a code is sent, a
 * 60-second countdown disables the get-code button. An SMS content observer hands code text to
 * uiHandler, which fills the verification field. When the view is destroyed, a valid phone number
 * is passed back to the activity, and the timer and observer are released.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginlib.R;
import com.melvenia.loginlib.utlis.SmsAutoContent;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.util.Utils;

public class RegisterPhoneFragment extends Fragment {
    /**
     * True from the moment a code request starts until its result arrives; getVerifyCode ignores
     * clicks while it is set.
     */
    private boolean mGettingVerify;
    /**
     * Set by register just before RegisterTask starts and cleared in both tasks' onPostExecute and
     * onCancelled; while it is set, register and registerBySms show a toast instead of starting a
     * task.
     */
    private boolean mRegistering;
    EditText mEdtUser;
    EditText mEdtPwd;
    EditText mEdtPwdConfirm;
    EditText mEdtVerify;
    private Button mBtnGetVerify;
    private Button mBtnConfirm;
    private CheckBox mCkbAgreement;
    private TextView mTxtVerifyTips;
    private CheckBox mCkbAutomms;
    private TextView tvErr;
    /**
     * Created by startTimeCounter and set back to null by startTimeCounter or stopTimeCounter, so
     * a non-null value means a countdown may be running.
     */
    VerifyTimeCounter mVerifyTimeCounter;
    private Animation shake;

    /**
     * Non-null only between registerSMSListener and unregisterSMSListener.
     */
    private SmsAutoContent smsContent;
    /**
     * A Handler built without a Looper uses the Looper of the thread that constructs the fragment.
     * SmsAutoContent receives it, and a MSG_INBOXCONTENT message carrying a String fills the
     * verification field; other what values are ignored.
     */
    private Handler uiHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
	    case MSG_INBOXCONTENT:
		String result = (String) msg.obj;
		mEdtVerify.setText(result);
		break;
	    default:
		break;
	    }
	}
    };

    public static final int MSG_INBOXCONTENT = 0x1;

    @Override
    public void onDestroyView() {
	// Read before super.onDestroyView while the field still holds its text; result code 20 with a
	// "phone" extra is set only when the number passes the check, otherwise the activity result is
	// left untouched.
	final String phone = mEdtUser.getText().toString();
	if (LoginManager.checkPhoneNumber(phone)) {
	    Intent data = new Intent();
	    data.putExtra("phone", phone);
	    getActivity().setResult(20, data);
	}
	// Stopping the timer and the observer here keeps their callbacks from touching the views of a
	// destroyed layout.
	stopTimeCounter();
	unregisterSMSListener();
	super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return inflater.inflate(R.layout.dm_register, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Loaded once per fragment and replayed by every showErrTip call.
	shake = AnimationUtils.loadAnimation(getActivity(), R.anim.dm_shake);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	registerSMSListener();
	mEdtUser = (EditText) view.findViewById(R.id.dm_edt_user);
	mEdtPwd = (EditText) view.findViewById(R.id.dm_edt_pwd);
	mEdtPwdConfirm = (EditText) view.findViewById(R.id.dm_edt_pwd_confirm);
	mEdtVerify = (EditText) view.findViewById(R.id.dm_edt_verify);
	mBtnGetVerify = (Button) view.findViewById(R.id.dm_btn_get_verify);
	mBtnConfirm = (Button) view.findViewById(R.id.dm_btn_confirm);
	mCkbAgreement = (CheckBox) view.findViewById(R.id.dm_ckb_agreement);
	mTxtVerifyTips = (TextView) view.findViewById(R.id.dm_tips_get_verify);
	tvErr = (TextView) view.findViewById(R.id.dm_err_tip);
	mCkbAutomms = (CheckBox) view.findViewById(R.id.ckb_automms);
	//默认自动获取验证码
	mCkbAutomms.setChecked(isAutoMms);
	final Bundle args = getArguments();
	// getArguments() must not return null here or this call throws; the fragment has to be created
	// with an arguments Bundle, though the "phone" key may be absent.
	String userPhone = args.getString("phone");
	if (Utils.checkPhoneNumber(userPhone)) {
	    mEdtUser.setText(userPhone);
	}
	setListeners();
    }

    /**
     * Each focus listener validates only on focus loss and marks its field through setEditErr,
     * using index 0 for phone, 1 for password, 2 for confirmation and 3 for the code.
     */
    private void setListeners() {
	mEdtUser.setOnFocusChangeListener(new OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		// Spaces are stripped on both focus gain and focus loss, before the text is read.
		Utils.cleanEditTextSpace(mEdtUser);
		String phone = mEdtUser.getText().toString();
		if (!hasFocus) {
		    if (TextUtils.isEmpty(phone)) {
			showErrTip(R.string.dm_toast_phone_empty);
			setEditErr(0, true);
		    } else if (!LoginManager.checkPhoneNumber(phone)) {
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
		    } else if (!pwd.equals(pwdConfirm) && !mEdtPwdConfirm.isFocused()) {
			showErrTip(R.string.dm_toast_password_different);
			setEditErr(1, true);
			setEditErr(2, true);
			mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
			mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
		    } else {
			cleanErrTip();
			setEditErr(1, false);
			mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
			// The confirmation's mark is cleared only when the two texts now match; otherwise it
			// stays as set earlier.
			if (pwd.equals(pwdConfirm)) {
			    setEditErr(2, false);
			    mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
			}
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
		    } else if (!pwdConfirm.equals(pwd) && !mEdtPwd.isFocused()) {
			showErrTip(R.string.dm_toast_password_different);
			setEditErr(1, true);
			setEditErr(2, true);
			mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
			mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
		    } else {
			cleanErrTip();
			setEditErr(2, false);
			mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
			if (pwdConfirm.equals(pwd)) {
			    setEditErr(1, false);
			    mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
			}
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
		getVerifyCode();
	    }
	});
	mBtnConfirm.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		register();
	    }
	});
	// getView() is non-null here because setListeners runs from onViewCreated.
	getView().findViewById(R.id.dm_btn_register_sms).setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		registerBySms();

	    }
	});
	// login user agreement
	getView().findViewById(R.id.dm_txt_agreement).setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		LoginProxy.getInstance().showProtocol(getActivity());
	    }
	});

	// 改变手机号时关闭自动获取
	mEdtUser.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing in the phone field unchecks the auto-fetch box only while the static flag is
		// true; the flag itself is not changed.
		if(isAutoMms){
		    mCkbAutomms.setChecked(false);
		}
	    }
	    
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	    }
	    
	    @Override
	    public void afterTextChanged(Editable s) {
		
	    }
	});
	// 自动获取验证码
	mCkbAutomms.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    
	    @Override
	    public void onCheckedChanged(CompoundButton o, boolean isCheck) {
	    }
	});
    }

    /**
     * Requests an SMS code for the phone passed as the single parameter; the constant 2 is sent to
     * getCAPTCHA as the request type.
     */
    private class GetVerifyTask extends AsyncTask<String, Void, ResponseBean<BaseBean>> {

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	}

	@Override
	protected ResponseBean<BaseBean> doInBackground(String... params) {
	    String mobile = params[0];
	    final int type = 2;
	    ResponseBean<BaseBean> resp = LoginManager.getCAPTCHA(getActivity(), mobile, type);
	    return resp;
	}

	@Override
	protected void onPostExecute(ResponseBean<BaseBean> result) {
	    super.onPostExecute(result);
	    // Cleared on every result, success or not, so the button works again after a failure.
	    // Once the screen is gone (no activity) nothing more is shown and no countdown starts.
	    mGettingVerify = false;
	    if (getActivity() == null) {
		return;
	    }
	    // On success the tip is formatted with the current phone text and the countdown starts. On
	    // failure the button label is restored, and the server's message is shown in preference to
	    // the generic failure text.
	    if (result != null && result.isSuccess()) {
		mTxtVerifyTips.setText(getResources().getString(R.string.dm_tips_get_verify_done, mEdtUser.getText().toString()));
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
     * Only a number that passes checkPhoneNumber starts a request; an empty field and a malformed
     * number show different tips.
     */
    final void getVerifyCode() {
	if (!mGettingVerify) {
	    String phone = mEdtUser.getText().toString();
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
    }

    /**
     * Starts the SMS login task directly, without the field checks or the agreement check that
     * register applies.
     */
    final void registerBySms() {
	if (!mRegistering) {
	    new RegisterBySms().execute();
	} else {
	    ToastUtil.displayToast(getActivity(), R.string.dm_toast_change_pwd_success);
	}
    }

    /**
     * Rules are checked in a fixed order and only the first failure is shown, except that the
     * empty check marks every empty field at once. For example, a valid phone with password "abc"
     * and confirmation "abd" reports only the length error; the mismatch appears after the length
     * is fixed.
     */
    final void register() {
	if (mRegistering) {
	    ToastUtil.displayToast(getActivity(), R.string.dm_toast_change_pwd_success);
	} else {
	    String user = mEdtUser.getText().toString();
	    String pwd = mEdtPwd.getText().toString();
	    String pwdConfirm = mEdtPwdConfirm.getText().toString();
	    String verify = mEdtVerify.getText().toString();
	    boolean checked = mCkbAgreement.isChecked();
	    if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm) || TextUtils.isEmpty(verify)) {
		showErrTip(R.string.dm_toast_input_empty);
		if (TextUtils.isEmpty(user))
		    setEditErr(0, true);
		if (TextUtils.isEmpty(pwd))
		    setEditErr(1, true);
		if (TextUtils.isEmpty(pwdConfirm))
		    setEditErr(2, true);
		if (TextUtils.isEmpty(verify))
		    setEditErr(3, true);
	    } else if (!LoginManager.checkPhoneNumber(user)) {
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
	    } else if (!checked) {
		showErrTip(R.string.dm_toast_agreement_uncheck);
	    } else {
		mRegistering = true;
		// The argument order user, pwd, verify matches params[0], params[1], params[2] in
		// RegisterTask.doInBackground.
		new RegisterTask().execute(user, pwd, verify);
	    }
	}
    }

    /**
     * A single shared error line: each call replaces the previous text and replays the shake.
     */
    final void showErrTip(int id) {
	tvErr.setText(id);
	tvErr.setVisibility(View.VISIBLE);
	tvErr.startAnimation(shake);
    }

    /**
     * INVISIBLE keeps the line's space in the layout, so the fields do not shift when the tip
     * hides.
     */
    final void cleanErrTip() {
	tvErr.setVisibility(View.INVISIBLE);
    }

    /**
     * The left icon is always reset to the field's own icon, and the error icon appears on the
     * right only when err is true; any index outside 0–3 does nothing.
     */
    final void setEditErr(int index, boolean err) {
	switch (index) {
	case 0:
	    mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_phone), null, err ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
	    break;

	case 1:
	    mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null, err ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
	    break;

	case 2:
	    mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null, err ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
	    break;

	case 3:
	    mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_verify), null, err ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
	    break;
	}
    }

    /**
     * Shows a dialog whose click cancels this task, then logs in through LoginManager.loginBySms
     * in the background.
     */
    class RegisterBySms extends AsyncTask<Void, Void, ResponseBean<LoginBean>> {
	QuickLoginDialog dlg;

	private RegisterBySms() {
	}

	@Override
	protected void onPreExecute() {
	    dlg = new QuickLoginDialog(getActivity(), new OnClickListener() {
		@Override
		public void onClick(View v) {
		    // cancel(true) may interrupt the background thread; AsyncTask then calls onCancelled
		    // instead of onPostExecute.
		    cancel(true);
		}
	    });
	    dlg.show();
	}

	@Override
	protected ResponseBean<LoginBean> doInBackground(Void... params) {
	    return LoginManager.loginBySms(getActivity());
	}

	@Override
	protected void onPostExecute(ResponseBean<LoginBean> result) {
	    mRegistering = false;
	    if (dlg != null) {
		dlg.dismiss();
		dlg = null;
	    }
	    // The result is forwarded to LoginProxy even when it is null or failed, before any UI
	    // handling.
	    LoginProxy.getInstance().onLoginResponse(result);
	    if (result != null && result.isSuccess()) {
		// Success sets result code 21 and closes the activity; a failure without a message shows
		// nothing.
		getActivity().setResult(21);
		getActivity().finish();
	    } else if (result != null && !TextUtils.isEmpty(result.message)) {
		ToastUtil.displayToast(getActivity(), result.message);
	    }
	}

	@Override
	protected void onCancelled() {
	    super.onCancelled();
	    mRegistering = false;
	    if (dlg != null) {
		dlg.dismiss();
		dlg = null;
	    }
	}
    }

    /**
     * Registers with the phone, password and code in the background, behind a cancellable loading
     * dialog.
     */
    class RegisterTask extends AsyncTask<String, Void, ResponseBean<RegisterBean>> {
	QuickLoadingDialog dlg;

	private RegisterTask() {
	}

	@Override
	protected void onPreExecute() {
	    dlg = new QuickLoadingDialog(getActivity(), new OnClickListener() {
		@Override
		public void onClick(View v) {
		    cancel(true);
		}
	    });
	    dlg.show();
	}

	@Override
	protected ResponseBean<RegisterBean> doInBackground(String... params) {
	    return LoginManager.register(getActivity(), params[0], params[1], params[2]);
	}

	@Override
	protected void onPostExecute(ResponseBean<RegisterBean> result) {
	    mRegistering = false;
	    if (dlg != null) {
		dlg.dismiss();
		dlg = null;
	    }
	    // Every result, including null, reaches LoginProxy before the toast or the finish.
	    LoginProxy.getInstance().onRegisterResponse(result);
	    if (result != null && result.isSuccess()) {
		// Success shows a long toast and closes the activity; a failure with an empty message
		// shows nothing.
		ToastUtil.displayToastLong(getActivity(), getString(R.string.dm_toast_register_success));
		getActivity().finish();
	    } else if (result != null && !TextUtils.isEmpty(result.message)) {
		ToastUtil.displayToast(getActivity(), result.message);
	    }
	}

	@Override
	protected void onCancelled() {
	    super.onCancelled();
	    // Clearing the flag lets register start a new attempt after a cancel.
	    mRegistering = false;
	}
    }

    /**
     * Any running countdown is cancelled first, so only one ticks at a time. 60000 ms at 1000 ms
     * steps makes each tick show millisUntilFinished / 1000 with integer division, so 59990 ms
     * shows 59.
     */
    private void startTimeCounter() {
	if (mVerifyTimeCounter != null) {
	    mVerifyTimeCounter.cancel();
	    mVerifyTimeCounter = null;
	}
	// This check always passes, because the block above has just set the field to null.
	if (mVerifyTimeCounter == null) {
	    mVerifyTimeCounter = new VerifyTimeCounter(60000, 1000);
	    mVerifyTimeCounter.start();
	}
    }

    /**
     * Unlike a natural finish, which shows the retry label, stop re-enables the button with its
     * original label.
     */
    final void stopTimeCounter() {
	if (mVerifyTimeCounter != null) {
	    mVerifyTimeCounter.stop();
	    mVerifyTimeCounter = null;
	}
    }

    class VerifyTimeCounter extends CountDownTimer {

	public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
	    super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	    // The button is disabled again on every tick, so it stays disabled for the whole
	    // countdown.
	    mBtnGetVerify.setEnabled(false);
	    mBtnGetVerify.setText(getResources().getString(R.string.dm_get_verify_tick, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
	    mBtnGetVerify.setEnabled(true);
	    mBtnGetVerify.setText(R.string.dm_get_verify_retry);
	}

	private void stop() {
	    mBtnGetVerify.setEnabled(true);
	    mBtnGetVerify.setText(R.string.dm_get_verify);
	    this.cancel();
	}
    }
    
    /**
     * The field is reset even when it is already null, so a second call changes nothing.
     */
    public void unregisterSMSListener(){
    	if(smsContent != null){
    	    getActivity().getContentResolver().unregisterContentObserver(smsContent);
    	    Log.i("smsListener", "取消短信自动获取观察");
    	}
    	smsContent = null;
        }
           
            public void registerSMSListener(){
        	smsContent =  new SmsAutoContent(getActivity(), uiHandler);
        	if(smsContent != null){
        	    getActivity().getContentResolver().registerContentObserver(
        		    Uri.parse("content://sms/"), true, smsContent);   
        	    Log.i("smsListener", "创建短信自动获取观察");
        	}
            }
    /**
     * Read for the checkbox's initial state and by the phone field's text watcher.
     */
    static boolean isAutoMms = true;
}
