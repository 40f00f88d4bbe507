/*
 * A password-reset form takes a phone number, a new password typed twice and an SMS verification
 * code. It checks each field when it loses focus and again on submit, and hands requests to the
 * owning controller through iCallBack.viewAction. Replies come back through response under the
 * same request codes that getVerifyCode and resetPwd send, and they clear the in-flight flags
 * mGettingVerify and mResetingPwd. A successful code request starts a 60-second countdown that
 * disables the get-code button, and a successful reset finishes the hosting Activity. The phone
 * number is shared with other screens through the static LoginActivity.sPhoneNumber, which is read
 * in findViews and written in onPause.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class ResetPhonePwdView extends BaseView
{
    /**
     * Full countdown length in milliseconds before another code can be requested; the one-second
     * value below is the tick interval that refreshes the button label.
     */
    private final static int TIMING_60_SECNDS = 60*1000;
    private final static int TIMING_1_SECNDS = 1*1000;

    EditText mEdtUser;
    EditText mEdtPwd;
    EditText mEdtPwdConfirm;
    public EditText mEdtVerify;
    private Button mBtnGetVerify;
    private Button mBtnConfirm;
    private TextView mTxtVerifyTips;
    private QuickLoginDialog mProgressDialog;
    private CheckBox ckbAutomms;
    private TextView tvErr;


    /**
     * Phone text captured in beforeTextChanged, so afterTextChanged can tell a real change from a
     * no-op edit.
     */
    String originalPhoneNumber = "";

    VerifyTimeCounter mVerifyTimeCounter;

    /**
     * In-flight guards are set just before a request is sent and cleared only in onVerifyGet or
     * onResetPwdCallback, so repeated taps while waiting send nothing; without a response the
     * matching button stays inert.
     */
    private boolean mGettingVerify;
    private boolean mResetingPwd;

    /**
     * Posted with a 500 ms delay in resetPwd, so a reply arriving sooner shows no dialog;
     * onResetPwdCallback removes it before hiding the dialog.
     */
    private final Runnable mShowProgressRunnable = new Runnable(){
        @Override public void run(){
            setProgressShow(true);
        }
    };

    private Animation shake ;

    public ResetPhonePwdView(Context context, ICallBack pCallBack)
    {
        super(context, pCallBack);
        // Loaded once and replayed on the error text by every showErrTip call.
        shake =  AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    @Override
    public void clear()
    {
        super.clear();
        // stopTimeCounter also restores the button's default label, so the view is left ready for
        // a fresh request.
        stopTimeCounter();
        setProgressShow(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is null until findViews has run; the saved number lets findViews prefill it
        // next time.
        if (mEdtUser!=null){
            LoginActivity.sPhoneNumber = mEdtUser.getText().toString();
        }
    }

    @Override
    protected View.OnClickListener getReloadListener()
    {
        return null;
    }

    @Override
    protected void setTitle()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.reset_pwd;
    }

    @Override
    protected void findViews()
    {
        mEdtUser = (EditText) findViewById(R.id.edt_user);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEdtPwdConfirm = (EditText) findViewById(R.id.edt_pwd_confirm);
        mEdtVerify = (EditText) findViewById(R.id.edt_verify);
        mBtnGetVerify = (Button) findViewById(R.id.btn_get_verify);
        mBtnConfirm = (Button) findViewById(R.id.btn_reset_pwd);

        mTxtVerifyTips = ((TextView) findViewById(R.id.tips_get_verify));

        // Only a stored value that passes the phone check is prefilled; anything else leaves the
        // field empty.
        if(RegisterUtil.vaildPhoneNumber(LoginActivity.sPhoneNumber)){
            mEdtUser.setText(LoginActivity.sPhoneNumber);
        }

        tvErr =  ((TextView) findViewById(R.id.err_tip));
        ckbAutomms = (CheckBox) findViewById(R.id.ckb_automms);
        // The checkbox starts from the stored auto-SMS preference, which its listener below writes
        // back.
        ckbAutomms.setChecked(SharedPreferencesHelp.getAutoMms());
    }

    @Override
    protected void setListensers()
    {
        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange (View v,  boolean hasFocus )
            {
                // Spaces are stripped on every focus change, before the text is read, so both this
                // check and the value later submitted use the cleaned text.
                Utils.cleanEditTextSpace(mEdtUser);
                String phone = mEdtUser.getText().toString();
                // Checks run only when focus leaves, in the order empty, invalid, valid, and the
                // first match decides the tip and the error icon on index 0.
                if(!hasFocus){
                    if(TextUtils.isEmpty(phone)){
                        showErrTip(R.string.toast_user_empty);
                        setEditErr(0,true);
                    }else if(!RegisterUtil.vaildPhoneNumber(phone)){
                        showErrTip(R.string.toast_phone_invaild);
                        setEditErr(0,true);
                        mEdtUser.setTextColor(getResources().getColor(R.color.tip_color));
                    }else{
                        cleanErrTip();
                        setEditErr(0,false);
                        mEdtUser.setTextColor(getResources().getColor(R.color.edittext_color));
                    }

                }
            }
        });

        mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = mEdtPwd.getText().toString();
                String pwdConfirm = mEdtPwdConfirm.getText().toString();
                if (!hasFocus) {

                    if (TextUtils.isEmpty(pwd)) {
                        showErrTip(R.string.toast_password_empty);
                        setEditErr(1, true);
                    } else if (pwd.length() < 6) {
                        showErrTip(R.string.toast_password_less);
                        setEditErr(1, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                    } else if (!pwd.equals(pwdConfirm)&&!mEdtPwdConfirm.isFocused()) {
                        showErrTip(R.string.toast_password_different);
                        setEditErr(1, true);
                        setEditErr(2, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(1, false);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.edittext_color));
                        // The confirm field is cleared only when both texts match; for example
                        // password "abcdef" and confirm "abc" mark the password fine and leave the
                        // confirm field's state as it was.
                        if(pwd.equals(pwdConfirm)) {
                            setEditErr(2, false);
                            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
                        }
                    }

                }
            }
        });

        ckbAutomms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Turning the option on writes the preference only from the confirm button's
                // listener; turning it off writes it at once.
                if(isChecked){
                    DialogFactory.commonTwoBtnDialog(mContext,"免费短信的资费以运营商的标准为准可能产生流量费用", "取消", "确定", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesHelp.setAutoMms(isChecked);
                            dialog.dismiss();
                        }
                    }).show();
                }else{
                    SharedPreferencesHelp.setAutoMms(isChecked);
                }
            }
        });


        mEdtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = mEdtPwd.getText().toString();
                String pwdConfirm = mEdtPwdConfirm.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(pwdConfirm)) {
                        showErrTip(R.string.toast_password_empty);
                        setEditErr(2, true);
                    } else if (pwdConfirm.length() < 6) {
                        showErrTip(R.string.toast_password_less);
                        setEditErr(2, true);
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                    } else if (!pwdConfirm.equals(pwd)&&!mEdtPwd.isFocused()) {
                        showErrTip(R.string.toast_password_different);
                        setEditErr(1, true);
                        setEditErr(2, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(2, false);
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
                        if(pwdConfirm.equals(pwd)){
                            setEditErr(1, false);
                            mEdtPwd.setTextColor(getResources().getColor(R.color.edittext_color));
                        }

                    }

                }
            }
        });

        mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                String verifyCode = mEdtVerify.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(verifyCode)) {
                        showErrTip(R.string.toast_verifycode_empty);
                        setEditErr(3, true);
                    } else if (verifyCode.length() < 6) {
                        showErrTip(R.string.toast_verify_code_less);
                        setEditErr(3, true);
                        mEdtVerify.setTextColor(getResources().getColor(R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(3, false);
                        mEdtVerify.setTextColor(getResources().getColor(R.color.edittext_color));
                    }

                }
            }
        });

        mBtnGetVerify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                getVerifyCode();
            }
        });

        //提交
        mBtnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                resetPwd();
            }
        });

        mEdtUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                originalPhoneNumber = arg0.toString();
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                String afterPhoneNumber = arg0.toString();
                // Only a non-empty change hides the tip; deleting the field down to empty leaves
                // any tip showing.
                if (!TextUtils.isEmpty(afterPhoneNumber) && !afterPhoneNumber.equals(originalPhoneNumber)&&afterPhoneNumber.length()>0) {
                    cleanErrTip();
                }
            }

            });
    }

    @Override
    public void response(int requestCode, ResponseBean bean)
    {
        // Dispatches on the same request codes passed to viewAction in getVerifyCode and resetPwd;
        // any other code is ignored.
        switch (requestCode)
        {
            case 10038:
                onVerifyGet(bean);
                break;
            case 10042:

                onResetPwdCallback(bean);

                break;
            default:
                break;
        }
    }

    /** 显示错误信息*/
    final void showErrTip(int resid){
        tvErr.setText(resid);
        tvErr.setVisibility(View.VISIBLE);
        // Restarting the animation on each call shakes the tip again even when the same message is
        // already visible.
        tvErr.startAnimation(shake);
    }

    /** 清除错误信息*/
    final void cleanErrTip(){
        tvErr.setVisibility(View.INVISIBLE);
    }

    /**
     设置输入框的错误状态
     @param
     editIndex ： 0 为用户名 ，1： 表示密码  2 用户确认密码，3用户验证码
     @param isError 是否显示错误图标
     */
    final void setEditErr(int editIndex,boolean isError){
        // setCompoundDrawablesWithIntrinsicBounds replaces all four drawables, so the field's left
        // icon is set again each time while the right slot toggles between the error icon and
        // nothing; an index outside 0 to 3 changes nothing.
        switch (editIndex){
            case 0:
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_32_phone),
                        null, isError?getResources().getDrawable(R.drawable.status_error):null, null);
                break;
            case 1:
                mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_32_key),
                        null, isError?getResources().getDrawable(R.drawable.status_error):null, null);
                break;
            case 2:
                mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_32_key),
                        null, isError?getResources().getDrawable(R.drawable.status_error):null, null);
                break;
            case 3:
                mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_verify),
                        null, isError?getResources().getDrawable(R.drawable.status_error):null, null);
                break;
        }
    }
    final void resetPwd()
    {
        // Ignored while a reset is in flight.
        if (!mResetingPwd)
        {
            final String phone = mEdtUser.getText().toString();
            final String pwd = mEdtPwd.getText().toString();
            final String pwdConfirm = mEdtPwdConfirm.getText().toString();
            final String verify = mEdtVerify.getText().toString();

            // Every empty field is marked at once here, while the later checks stop at the first
            // failure; for example a valid phone with password and confirm both "abc12" reports
            // only the length error.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm) || TextUtils.isEmpty(verify))
            {
                showErrTip(R.string.toast_input_empty);
                if (TextUtils.isEmpty(phone)){
                    setEditErr(0,true);
                }
                if (TextUtils.isEmpty(pwd)){
                    setEditErr(1,true);
                }
                if (TextUtils.isEmpty(pwdConfirm)){
                    setEditErr(2,true);
                }
                if (TextUtils.isEmpty(verify)){
                    setEditErr(3,true);
                }
                return;
            }

            if (!RegisterUtil.vaildPhoneNumber(phone))
            {
                showErrTip(R.string.toast_phone_invaild);
                setEditErr(0,true);
                return;
            }

            if (pwd.length() < 6)
            {
                showErrTip(R.string.toast_password_less);
                setEditErr(1,true);
                return;
            }

            if (!pwd.equals(pwdConfirm))
            {
                showErrTip(R.string.toast_password_different);
                setEditErr(1,true);
                setEditErr(2,true);
                return;
            }

            if (verify.length() < 6)
            {
                showErrTip(R.string.toast_verify_code_less);
                setEditErr(3,true);
                return;
            }

            // The confirm text is not sent, since it has already been matched against the password
            // above.
            mResetingPwd = true;
            iCallBack.viewAction(10042, new String[] { phone, pwd, verify });
           mBtnConfirm.postDelayed(mShowProgressRunnable, 500);

        }
    }

    final void getVerifyCode()
    {
        // Ignored while a code request is in flight; an empty phone gets the empty message, any
        // other failing number the invalid one.
        if (!mGettingVerify)
        {
            String phone = mEdtUser.getText().toString();
            if (RegisterUtil.vaildPhoneNumber(phone))
            {
                mGettingVerify = true;
                // The fixed "3" travels with the phone as the second request argument.
                iCallBack.viewAction(10038, new String[] { phone, "3" });

            } else {
                if (TextUtils.isEmpty(phone)){
                    showErrTip(R.string.toast_user_empty);
                    setEditErr(0,true);
                    return;
                }
                showErrTip(R.string.toast_phone_invaild);
                setEditErr(0,true);

            }

        }
    }

    final void setProgressShow(boolean show) {
        // Any existing dialog is dismissed before a new one is made, so at most one is held in
        // mProgressDialog.
        if (show) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            
            mProgressDialog = new QuickLoginDialog(mContext, null, LoginDialogTypeEnum.GUEST, null);
            mProgressDialog.show();
            
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    private void onVerifyGet(ResponseBean bean)
    {
        // The flag is cleared first so a retry is possible whatever the outcome.
        mGettingVerify = false;
        if (bean != null && bean.isSuccess())
        {
            // The tip text embeds the phone number as currently typed, and the countdown restarts
            // from the full 60 seconds.
            mTxtVerifyTips.setText(getResources().getString(R.string.tips_get_verify_done, mEdtUser.getText().toString()));  //确认验证码已经发送至手机

            startTimeCounter();
        } else {
            // The server's message is preferred; the generic failure text is used only when there
            // is no reply or no message.
            if (bean !=null && bean.message !=null){
                ToastUtil.displayToast(bean.message);
            }else{
                ToastUtil.displayToast(R.string.toast_get_verify_failed);   //获取验证码失败
            }


        }
    }

    private void onResetPwdCallback(ResponseBean bean)
    {
        // Cleared before handling, so a failed reset can be resubmitted.
        mResetingPwd = false;
        if (bean != null && bean.isSuccess())
        {
            // On success the Activity hosting this view is closed; a failure with an empty message
            // shows nothing.
            ToastUtil.displayToast(bean.message);
            ((Activity) mContext).finish();
        } else if (bean != null && !TextUtils.isEmpty(bean.message)){
            ToastUtil.displayToast(bean.message );
        }
        // Cancels the delayed setProgressShow(true) posted in resetPwd, whether or not the button
        // is attached to a window.
        mBtnConfirm.removeCallbacks(mShowProgressRunnable);
        setProgressShow(false);
    }

    private void updateVerifyView()
    {
        // Resumes a countdown from a stored request time: the elapsed time is now minus that time,
        // and only a value above 0 and at most 60 000 ms restarts it with the rest; e.g. a request
        // 15 000 ms ago gives a 45 000 ms timer.
        long lastGetTime = SharedPreferencesHelp.getRegisterVerifyTime();
        long time = System.currentTimeMillis() - lastGetTime;
        if (time > 0 && time <= TIMING_60_SECNDS)
        {
            if (mVerifyTimeCounter != null)
            {
                mVerifyTimeCounter.cancel();
            }
            mVerifyTimeCounter = new VerifyTimeCounter(TIMING_60_SECNDS - time, TIMING_1_SECNDS);
            mVerifyTimeCounter.start();
        } else if (mVerifyTimeCounter != null)
        {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }
    }

    private void startTimeCounter()
    {
        // Any running timer is cancelled first so two never drive the same button.
        if (mVerifyTimeCounter != null)
        {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }
        if (mVerifyTimeCounter == null)
        {
            mVerifyTimeCounter = new VerifyTimeCounter(TIMING_60_SECNDS, TIMING_1_SECNDS);
            mVerifyTimeCounter.start();
        }
    }

    final void stopTimeCounter()
    {
        if (mVerifyTimeCounter != null)
        {
            // stop, unlike cancel, also puts the button back to its initial label and enables it.
            mVerifyTimeCounter.stop();
            mVerifyTimeCounter = null;
        }
    }

    /**
     * Countdown that disables the get-code button and shows remaining seconds on each tick until
     * it finishes.
     */
    class VerifyTimeCounter extends CountDownTimer
    {
        public VerifyTimeCounter(long millis, long countDownInterval)
        {
            super(millis, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            mBtnGetVerify.setEnabled(false);
            // Integer division truncates, so 59 400 ms left is shown as 59.
            mBtnGetVerify.setText(getResources().getString(R.string.get_verify_tick, millisUntilFinished / 1000));  //获取验证码(XXs)
        }

        @Override
        public void onFinish()
        {
            // After a full countdown the button offers a retry label rather than the initial one.
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.get_verify_retry);  //重新获取验证码
        }

        private void stop()
        {
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.get_verify);  //获取验证码
            cancel();
        }
    }

    /** A verification code read from the SMS inbox is put into the code field. */
    public void onModifyUpdateView(long receivedTime, String code) {
        // An empty code leaves the field untouched; a set code places the cursor after its last
        // character.
        if (!TextUtils.isEmpty(code)) {
            mEdtVerify.setText(code);
            mEdtVerify.setSelection(code.length());
        }
    }
}
