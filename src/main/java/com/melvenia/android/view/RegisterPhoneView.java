/*
 * Runs the phone-number registration screen. It collects a phone number, a password typed twice
 * and a code of at least six characters, checks each field when it loses focus, and checks them
 * all again on confirm. Requests go out through iCallBack.viewAction with id 10038 to fetch a code
 * and 10040 to register. Replies come back through response(), which routes them by the same ids
 * to onVerifyGet and onRegisterCallback. Those methods clear the mGettingVerify and mRegistering
 * flags, which block repeat requests while one is pending. After a code is sent, a CountDownTimer
 * subclass locks the get-code button for 60 seconds. Each error shows in one shared tip view with
 * a shake animation and puts an error icon on its field.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.brinevik.android.AgreementActivity;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 *用户注册View
 * @Package com.melvenia.android.view
 */
public class RegisterPhoneView extends BaseView {
    /**
     * Bound to the creating thread's looper; register() posts the delayed progress dialog here,
     * and onRegisterCallback removes every pending post.
     */
    private Handler mHandler = new Handler();
    EditText mEdtUser;
    EditText mEdtPwd;
    EditText mEdtPwdConfirm;
    public EditText mEdtVerify;
    private Button mBtnGetVerify;
    private Button mBtnConfirm;
    private Button mBtnRegisterBySms;
    private CheckBox mCkbAgreement;
    private CheckBox mCkbAutomms;
    private TextView mTxtVerifyTips;
    /**
     * Null when no countdown runs; startTimeCounter and updateVerifyView cancel the old instance
     * before replacing it.
     */
    VerifyTimeCounter mVerifyTimeCounter;
    private QuickLoginDialog mProgressDialog;
    /**
     * True from sending a code request until onVerifyGet runs; while set, getVerifyCode does
     * nothing.
     */
    private boolean mGettingVerify;
    /**
     * True from sending a register request until onRegisterCallback runs; while set, register()
     * does nothing.
     */
    private boolean mRegistering;
    private TextView tvErr;
    private Animation shake;

    /**
     * 构造
     *
     * @param context
     * @param callBack
     */
    public RegisterPhoneView(Context context, ICallBack callBack) {
        super(context, callBack);
        // Loaded once here and restarted by every showErrTip call.
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_phone;
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return null;
    }

    @Override
    protected void findViews() {
        mEdtUser = (EditText) findViewById(R.id.edt_user);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEdtPwdConfirm = (EditText) findViewById(R.id.edt_pwd_confirm);
        mEdtVerify = (EditText) findViewById(R.id.edt_verify);
        mBtnGetVerify = (Button) findViewById(R.id.btn_get_verify);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnRegisterBySms = (Button) findViewById(R.id.btn_register_sms);
        mCkbAgreement = (CheckBox) findViewById(R.id.ckb_agreement);
        mCkbAutomms = (CheckBox) findViewById(R.id.ckb_automms);
        // The listener added in setListensers writes each change back to the same preference, so
        // the box keeps its state across screens.
        mCkbAutomms.setChecked(SharedPreferencesHelp.getAutoMms());
        mTxtVerifyTips = (TextView) findViewById(R.id.tips_get_verify);
        // Prefills from the static value that onPause saves; a stored value that fails the phone
        // check is not copied into the field.
        if (RegisterUtil.vaildPhoneNumber(LoginActivity.sPhoneNumber)) {
            mEdtUser.setText(LoginActivity.sPhoneNumber);
        }
        tvErr = (TextView) findViewById(R.id.err_tip);
    }

    @Override
    protected void setListensers() {
        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Strips spaces on both focus gain and loss, before the text is read for
                // validation.
                Utils.cleanEditTextSpace(mEdtUser);
                String user = mEdtUser.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(user)) {
                        showErrTip(R.string.toast_user_empty);
                        setEditErr(0, true);
                    } else {
                        if (!RegisterUtil.vaildPhoneNumber(user)) {
                            showErrTip(R.string.toast_phone_invaild);
                            setEditErr(0, true);
                            mEdtUser.setTextColor(getResources().getColor(R.color.tip_color));
                        } else {
                            cleanErrTip();
                            setEditErr(0, false);
                            mEdtUser.setTextColor(getResources().getColor(R.color.edittext_color));
                        }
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
                    } else {
                        if (pwd.length() < 6) {
                            showErrTip(R.string.toast_password_less);
                            setEditErr(1, true);
                            mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                        } else {
                            // A mismatch is reported only if focus did not move to the confirm
                            // field, so the user is not warned before typing the confirmation.
                            if (!pwd.equals(pwdConfirm) && !mEdtPwdConfirm.isFocused()) {
                                showErrTip(R.string.toast_password_different);
                                setEditErr(1, true);
                                setEditErr(2, true);
                                mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                                mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                            } else {
                                cleanErrTip();
                                setEditErr(1, false);
                                mEdtPwd.setTextColor(getResources().getColor(R.color.edittext_color));
                                // The confirm field's error is cleared only when both texts match;
                                // e.g. pwd "abcdef" with an empty, focused confirm clears only the
                                // password icon.
                                if (pwd.equals(pwdConfirm)) {
                                    setEditErr(2, false);
                                    mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
                                }
                            }
                        }
                    }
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
                    } else {
                        if (pwdConfirm.length() < 6) {
                            showErrTip(R.string.toast_password_less);
                            setEditErr(2, true);
                            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                        } else {
                            // Mirrors the password listener: no mismatch is reported while the
                            // password field holds focus.
                            if (!pwdConfirm.equals(pwd) && !mEdtPwd.isFocused()) {
                                showErrTip(R.string.toast_password_different);
                                setEditErr(1, true);
                                setEditErr(2, true);
                                mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                                mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                            } else {
                                cleanErrTip();
                                setEditErr(2, false);
                                mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
                                if (pwdConfirm.equals(pwd)) {
                                    setEditErr(1, false);
                                    mEdtPwd.setTextColor(getResources().getColor(R.color.edittext_color));
                                }
                            }
                        }
                    }
                }
            }
        });
        mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String verify = mEdtVerify.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(verify)) {
                        showErrTip(R.string.toast_verifycode_empty);
                        setEditErr(3, true);
                    } else {
                        // Codes shorter than six characters are rejected here and again in
                        // register().
                        if (verify.length() < 6) {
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
            }
        });
        mBtnGetVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseStaticstics.getInstance().keyOperationEvent(mContext, BaseStaticstics.GET_VERITY_CODE, "");
                getVerifyCode();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseStaticstics.getInstance().keyOperationEvent(mContext, BaseStaticstics.PHONE_REGISTER, "");
                register();
            }
        });
        findViewById(R.id.txt_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });
        // Live check while typing: a valid number clears the icon and tip, an invalid one shows
        // only the icon (the tip text waits for focus loss), and empty text clears the icon.
        mEdtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String user = mEdtUser.getText().toString();
                if (!TextUtils.isEmpty(user)) {
                    if (RegisterUtil.vaildPhoneNumber(user)) {
                        setEditErr(0, false);
                        mEdtUser.setTextColor(getResources().getColor(R.color.edittext_color));
                        cleanErrTip();
                    } else {
                        setEditErr(0, true);
                        mEdtUser.setTextColor(getResources().getColor(R.color.tip_color));
                    }
                } else {
                    mEdtUser.setTextColor(getResources().getColor(R.color.edittext_color));
                    setEditErr(0, false);
                }
            }
        });
        mBtnRegisterBySms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = mContext;
                // Offers registration by SMS; pressing OK runs DialogOkClickListener, whose reply
                // arrives in response() under id 99999900.
                final CustomDialog dialog = new CustomDialog(context, R.layout.dialog_register_sms, Gravity.CENTER, R.style.Theme_dialog);
                ((TextView) dialog.findViewById(R.id.tv_content))
                        .setText(Html.fromHtml(context.getResources().getString(R.string.register_by_sms_exp)));
                dialog.setOnDialogButtonClick(new DialogOkClickListener());
                dialog.setCancelable(true);
                // Back dismisses the dialog, but a tap outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        mCkbAutomms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferencesHelp.setAutoMms(b);
            }
        });
    }

    @Override
    public void clear() {
        super.clear();
        // stopTimeCounter restores the get-code button, unlike a plain cancel; the progress dialog
        // is then dismissed if one is showing.
        stopTimeCounter();
        setProgressShow(false);
    }

    /**
     * 显示服务协议
     */
    final void showAgreement() {
        Intent agreement = new Intent(mContext, AgreementActivity.class);
        mContext.startActivity(agreement);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEdtUser != null) {
            // Saves the typed number in the static field so findViews and RegisterView can read it
            // later.
            LoginActivity.sPhoneNumber = mEdtUser.getText().toString();
        }
    }

    /**
     * 获取验证码
     */
    final void getVerifyCode() {
        if (!mGettingVerify) {
            String phone = mEdtUser.getText().toString();
            if (RegisterUtil.vaildPhoneNumber(phone)) {
                mGettingVerify = true;
                // The phone number is sent along with the fixed argument "2"; the reply is handled
                // by onVerifyGet.
                iCallBack.viewAction(10038, new String[]{phone, "2"});
            } else {
                if (TextUtils.isEmpty(phone)) {
                    showErrTip(R.string.toast_user_empty);
                    setEditErr(0, true);
                } else {
                    showErrTip(R.string.toast_phone_invaild);
                    setEditErr(0, true);
                }
            }
        }
    }

    public void reset() {
    }

    private void updateVerifyView() {
        // The stored value is compared with System.currentTimeMillis, so both are milliseconds
        // despite the variable names.
        long lastSeconds = SharedPreferencesHelp.getRegisterVerifyTime();
        long currentSeconds = System.currentTimeMillis();
        long offset = currentSeconds - lastSeconds;
        // Resumes a countdown begun within the last minute; e.g. 15000 ms ago gives a 45000 ms
        // counter, while zero, negative or older gaps drop any counter.
        if (offset > 0L && offset <= 60000L) {
            if (mVerifyTimeCounter != null) {
                mVerifyTimeCounter.cancel();
            }

            mVerifyTimeCounter = new VerifyTimeCounter(60000L - offset, 1000L);
            mVerifyTimeCounter.start();
        } else {
            if (mVerifyTimeCounter != null) {
                mVerifyTimeCounter.cancel();
                mVerifyTimeCounter = null;
            }
        }
    }

    /**
     * Only one tip view exists, so the latest message replaces any earlier one.
     */
    final void showErrTip(int resId) {
        tvErr.setText(resId);
        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }

    final void cleanErrTip() {
        // INVISIBLE keeps the tip's space in the layout, so the fields below do not shift.
        tvErr.setVisibility(View.INVISIBLE);
    }

    /**
     * type 0 is phone, 1 password, 2 confirm and 3 code; the left icon is always reset, the right
     * error icon is shown only when hasErr, and other values do nothing.
     */
    final void setEditErr(int type, boolean hasErr) {
        switch (type) {
            case 0:
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_32_phone), null,
                        hasErr ? getResources().getDrawable(R.drawable.status_error) : null, null);
                break;
            case 1:
                mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_32_key), null,
                        hasErr ? getResources().getDrawable(R.drawable.status_error) : null, null);
                break;
            case 2:
                mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_32_key), null,
                        hasErr ? getResources().getDrawable(R.drawable.status_error) : null, null);
                break;
            case 3:
                mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_verify), null,
                        hasErr ? getResources().getDrawable(R.drawable.status_error) : null, null);
                break;
            default:
                ;
        }
    }

    /**
     * 启动倒计时
     */
    private void startTimeCounter() {
        if (mVerifyTimeCounter != null) {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }
        if (mVerifyTimeCounter == null) {
            // Always starts a fresh 60-second countdown that ticks every second, because the block
            // above has just cleared any earlier counter.
            mVerifyTimeCounter = new VerifyTimeCounter(60000L, 1000L);
            mVerifyTimeCounter.start();
        }
    }

    /**
     * 停止倒计时
     */
    final void stopTimeCounter() {
        if (mVerifyTimeCounter != null) {
            // stop() also re-enables the button and restores its first label, which cancel() alone
            // would not.
            mVerifyTimeCounter.stop();
            mVerifyTimeCounter = null;
        }
    }

    /**
     * 用户注册
     */
    final void register() {
        if (!mRegistering) {
            String phone = mEdtUser.getText().toString();
            String password = mEdtPwd.getText().toString();
            String pwdConfirm = mEdtPwdConfirm.getText().toString();
            String verifycode = mEdtVerify.getText().toString();
            boolean agreemented = mCkbAgreement.isChecked();
            // When any field is empty, every empty field is marked, not only the first.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(pwdConfirm) || TextUtils.isEmpty(verifycode)) {
                showErrTip(R.string.toast_input_empty);
                if (TextUtils.isEmpty(phone)) {
                    setEditErr(0, true);
                }
                if (TextUtils.isEmpty(password)) {
                    setEditErr(1, true);
                }
                if (TextUtils.isEmpty(pwdConfirm)) {
                    setEditErr(2, true);
                }
                if (TextUtils.isEmpty(verifycode)) {
                    setEditErr(3, true);
                }
                return;
            } else if (!RegisterUtil.vaildPhoneNumber(phone)) {
                showErrTip(R.string.toast_phone_invaild);
                setEditErr(0, true);
                return;
            } else if (password.length() < 6) {
                showErrTip(R.string.toast_password_less);
                setEditErr(1, true);
                return;
            } else if (!password.equals(pwdConfirm)) {
                showErrTip(R.string.toast_password_different);
                setEditErr(1, true);
                setEditErr(2, true);
                return;
            } else if (verifycode.length() < 6) {
                showErrTip(R.string.toast_verify_code_less);
                setEditErr(3, true);
                return;
            } else if (!agreemented) {
                // A missing agreement shows only the tip, because no field icon belongs to the
                // checkbox.
                showErrTip(R.string.toast_agreement_uncheck);
                return;
            } else {
                mRegistering = true;
                iCallBack.viewAction(10040, new String[]{phone, password, verifycode});
                // The 500 ms delay keeps a fast reply from flashing the dialog, since
                // onRegisterCallback removes this runnable if it has not run yet.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgressShow(true);
                    }
                }, 500L);
            }
        }
    }

    @Override
    public void response(int id, ResponseBean bean) {
        switch (id) {
            case 10038:
                onVerifyGet(bean);
                break;
            case 10040:
            // Replies to the SMS registration sent by DialogOkClickListener are handled like form
            // registration; other ids are ignored.
            case 99999900:
                onRegisterCallback(bean);
                break;
         default:
         	break;
        }
    }

    final void setProgressShow(boolean show) {
        if (show) {
            // Any existing dialog is dismissed first, so at most one is referenced and shown from
            // here.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = new QuickLoginDialog(mContext, null, LoginDialogTypeEnum.GUEST,null);
            mProgressDialog.show();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * 验证码返回回调
     */
    private void onVerifyGet(ResponseBean bean) {
        // Cleared before the result is checked, so another request can be made after either
        // success or failure.
        mGettingVerify = false;
        if (bean != null && bean.isSuccess()) {
            // The tip shows the phone field's text as it is when the reply arrives.
            mTxtVerifyTips.setText(getResources().getString(R.string.tips_get_verify_done, mEdtUser.getText().toString()));
            startTimeCounter();
        } else {
            // The server's message is preferred; without one, a generic failure string is shown.
            if (bean != null && bean.message != null) {
                ToastUtil.displayToast(bean.message);
            } else {
                ToastUtil.displayToast(R.string.toast_get_verify_failed);
            }
        }
    }

    /**
     * 注册回调
     */
    private void onRegisterCallback(ResponseBean bean) {
        // Cleared before the result is checked, so a failed attempt can be retried.
        mRegistering = false;
        if (bean != null && bean.isSuccess()) {
            BaseStaticstics.getInstance().keyOperationEvent(mContext, BaseStaticstics.REGISTER, BaseStaticstics.SUCCESS);
            BaseStaticstics.getInstance().userRegisterEvent(mContext);
            // On success the host is cast to Activity, given RESULT_OK and finished, so mContext
            // must be an Activity here.
            ToastUtil.displayToastLong(bean.message);
            ((Activity) mContext).setResult(Activity.RESULT_OK);
            ((Activity) mContext).finish();
        } else {
            BaseStaticstics.getInstance().keyOperationEvent(mContext, BaseStaticstics.REGISTER, BaseStaticstics.FAIL);
            if (bean != null && !TextUtils.isEmpty(bean.message)) {
                ToastUtil.displayToast(bean.message);
            }
        }
        // Runs on both outcomes: removes the pending progress runnable, then dismisses the dialog
        // if it already appeared.
        mHandler.removeCallbacksAndMessages(null);
        setProgressShow(false);
    }

    /**
     * 验证码倒计时
     */
    class VerifyTimeCounter extends CountDownTimer {
        public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds, truncated; e.g. 45500 ms left shows 45.
            mBtnGetVerify.setEnabled(false);
            mBtnGetVerify.setText(getResources().getString(R.string.get_verify_tick, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Re-enables the button with the retry label once the full countdown has run out.
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.get_verify_retry);
        }

        /**
         * Used when the countdown is cut short; it restores the first label instead of the retry
         * label.
         */
        private void stop() {
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.get_verify);
            this.cancel();
        }
    }

    private class DialogOkClickListener implements CustomDialog.OnDialogButtonClick {
        @Override
        public void onClick(DialogInterface d, View button, int index) {
            // Gives the login proxy the current activity before asking it to register by SMS.
            LoginProxyAction.getInstance().setLoginActivity((Activity) mContext);
            iCallBack.viewAction(99999900, new ViewActionParam(null, 4));
        }
    }

    /** A verification code read from the SMS inbox is put into the code field. */
    public void onModifyUpdateView(long receivedTime, String code) {
        // Null or empty codes are ignored; the cursor is then moved to the end of the inserted
        // code.
        if (!TextUtils.isEmpty(code)) {
            mEdtVerify.setText(code);
            mEdtVerify.setSelection(code.length());
        }
    }
}
