/*
 * Runs the email sign-up screen: it takes an email address, a password typed twice, the code shown
 * in an image captcha and an agreement checkbox. Each field is checked when it loses focus, and
 * all are checked again on confirm. Captcha and register requests go out through
 * iCallBack.viewAction with codes 10039 and 10041, and their results come back through response(),
 * which routes them to onVerifyGet and onRegisterCallback. The flags mGettingVerify and
 * mRegistering block repeat requests until the matching result arrives. mImageVerification holds
 * the last good captcha, and the typed code is checked against it on the device before any
 * register request is sent.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.melvenia.common.util.ImageUtil;
import com.brinevik.android.AgreementActivity;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 邮箱注册视图界面
 *
 */
public class RegisterEmailView extends BaseView
{
    /**
     * The four inputs; setEditErr refers to them by index: 0 is the email, 1 the password, 2 the
     * confirmation and 3 the captcha code.
     */
    EditText mEdtUser;
    EditText mEdtPwd;
    EditText mEdtPwdConfirm;
    EditText mEdtVerify;

    /**
     * Shows the decoded captcha image; it is hidden while a fetch is running and shows a reload
     * drawable after some failed fetches.
     */
    ImageView mImgVerification;

    private View mGetVerification;
    private Button mBtnConfirm;
    private CheckBox mCkbAgreement;

    /**
     * Used only to delay the progress dialog; onRegisterCallback drops its pending callbacks.
     */
    private Handler mHandler = new Handler();
    private Animation shake;
    private TextView tvErr;
    private View mVerifyProgressView;

    /**
     * Set in getVerifyCode and cleared only in onVerifyGet, so taps made while a fetch is running
     * send nothing.
     */
    private boolean mGettingVerify;
    /**
     * Set when a register request is sent and cleared only in onRegisterCallback; register()
     * ignores calls while it is set.
     */
    private boolean mRegistering;
    /**
     * Stays null until the first available captcha arrives, so until then every register attempt
     * stops with the verify-error tip.
     */
    private ImageVerification mImageVerification;
    private QuickLoginDialog mProgressDialog;

    public RegisterEmailView(Context context, ICallBack iCallBack)
    {
        super(context, iCallBack);
        // Loaded once here and replayed by each showErrTip call.
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    @Override
    public void clear()
    {
        // The progress dialog is also dismissed so it does not outlive the view.
        super.clear();
        setProgressShow(false);
    }

    public void onPause()
    {
        super.onPause();

        if (mEdtUser != null)
        {
            // The typed text is shared through a static field; findViews reads it back only when
            // it is a valid email.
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
        return R.layout.register_email;
    }

    @Override
    protected void findViews()
    {
        mEdtUser = (EditText) findViewById(R.id.edt_user);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEdtPwdConfirm = (EditText) findViewById(R.id.edt_pwd_confirm);
        mEdtVerify = (EditText) findViewById(R.id.edt_verification);
        mGetVerification = findViewById(R.id.get_email_verification);
        mBtnConfirm = (Button) findViewById(R.id.email_register_confirm);

        mImgVerification = (ImageView) findViewById(R.id.img_email_verification);
        mCkbAgreement = (CheckBox) findViewById(R.id.ckb_agreement);

        // Prefills only when the shared value passes the email check, so text entered elsewhere
        // that is not an email is not carried in.
        if (RegisterUtil.vaildEmailAddress(LoginActivity.sPhoneNumber))
        {
            mEdtUser.setText(LoginActivity.sPhoneNumber);
        }

        tvErr = (TextView) findViewById(R.id.err_tip);
        mVerifyProgressView = findViewById(R.id.verification_progressBar);

        // The first captcha is requested as soon as the views are bound.
        getVerifyCode();
    }

    @Override
    protected void setListensers()
    {
        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Spaces are cleaned on every focus change, both gaining and losing focus, before
                // the text is read.
                Utils.cleanEditTextSpace(mEdtUser);
                String user = mEdtUser.getText().toString();
                // Checks run only when the field loses focus.
                if (!hasFocus)
                {
                    if (TextUtils.isEmpty(user))
                    {
                        showErrTip(R.string.toast_user_empty);
                        setEditErr(0, true);
                    }
                    else if (!RegisterUtil.vaildEmailAddress(user))
                    {
                        showErrTip(R.string.toast_email_invaild);
                        setEditErr(0, true);
                        // Only a bad format recolors the text; an empty field only gets the error
                        // icon.
                        mEdtUser.setTextColor(getResources().getColor(R.color.tip_color));
                    }
                    else
                    {
                        cleanErrTip();
                        setEditErr(0, false);
                        mEdtUser.setTextColor(getResources().getColor(R.color.edittext_color));
                    }
                }
            }
        });

        mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                String pwd = mEdtPwd.getText().toString();
                String pwdConfirm = mEdtPwdConfirm.getText().toString();

                if (!hasFocus)
                {
                    if (TextUtils.isEmpty(pwd))
                    {
                        showErrTip(R.string.toast_password_empty);
                        setEditErr(1, true);
                    }
                    else if (pwd.length() < 6)
                    {
                        showErrTip(R.string.toast_password_less);
                        setEditErr(1, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                    }
                    else if (pwd.equals(pwdConfirm) || mEdtPwdConfirm.isFocused())
                    {
                        cleanErrTip();
                        setEditErr(1, false);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.edittext_color));

                        if (pwd.equals(pwdConfirm))
                        {
                            setEditErr(2, false);
                            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
                        }
                    }
                    else
                    {
                        showErrTip(R.string.toast_password_different);
                        setEditErr(1, true);
                        setEditErr(2, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                    }
                }
            }
        });

        mEdtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                String pwd = mEdtPwd.getText().toString();
                String pwdConfirm = mEdtPwdConfirm.getText().toString();

                if (!hasFocus)
                {
                    if (TextUtils.isEmpty(pwdConfirm))
                    {
                        showErrTip(R.string.toast_password_empty);
                        setEditErr(2, true);
                    }
                    else if (pwdConfirm.length() < 6)
                    {
                        showErrTip(R.string.toast_password_less);
                        setEditErr(2, true);
                        mEdtPwdConfirm
                                .setTextColor(getResources().getColor(R.color.tip_color));
                    }
                    else if (pwdConfirm.equals(pwd) || mEdtPwd.isFocused())
                    {
                        cleanErrTip();
                        setEditErr(2, false);
                        mEdtPwdConfirm
                                .setTextColor(getResources().getColor(R.color.edittext_color));

                        if (pwdConfirm.equals(pwd))
                        {
                            setEditErr(1, false);
                            mEdtPwd.setTextColor(getResources().getColor(R.color.edittext_color));
                        }
                    }
                    else
                    {
                        showErrTip(R.string.toast_password_different);
                        setEditErr(1, true);
                        setEditErr(2, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                        mEdtPwdConfirm
                                .setTextColor(getResources().getColor(R.color.tip_color));
                    }
                }
            }
        });

        mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                String verify = mEdtVerify.getText().toString();

                if (!hasFocus)
                {
                    // Only checks that a code is present; whether it is correct is checked in
                    // register().
                    if (TextUtils.isEmpty(verify))
                    {
                        showErrTip(R.string.toast_verifycode_empty);
                        setEditErr(3, true);

                    }
                    else
                    {
                        cleanErrTip();
                        setEditErr(3, false);
                        mEdtVerify
                                .setTextColor(getResources().getColor(R.color.edittext_color));
                    }
                }
            }
        });

        // Manual refresh; getVerifyCode ignores it while a fetch is running.
        mGetVerification.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                getVerifyCode();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                register();
            }
        });

        findViewById(R.id.txt_agreement).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAgreement();
            }
        });
    }

    final void showAgreement()
    {
        Intent intent = new Intent(mContext, AgreementActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Sets the flag, swaps the image for a spinner and sends the request; onVerifyGet undoes the
     * flag and the swap. If no result ever arrives, the flag stays set and later taps do nothing.
     */
    final void getVerifyCode()
    {
        if (!mGettingVerify)
        {
            mGettingVerify = true;

            mVerifyProgressView.setVisibility(View.VISIBLE);
            mImgVerification.setVisibility(View.GONE);

            iCallBack.viewAction(10039, null);
        }
    }

    public void reset()
    {

    }

    final void showErrTip(int strId)
    {
        // One shared tip line, so each call replaces the previous message and replays the shake.
        tvErr.setText(strId);
        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }

    final void cleanErrTip()
    {
        // INVISIBLE keeps the tip's layout space, so the fields do not shift when it hides.
        tvErr.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the field's left icon and sets the right icon to the error mark, or to nothing when
     * err is false. An index outside 0–3 changes nothing.
     */
    final void setEditErr(int index, boolean err)
    {
        Drawable drawableErr1 = err ? getResources().getDrawable(R.drawable.status_error) : null;
        Drawable drawable = null;

        switch (index)
        {
            case 0:
                drawable = getResources().getDrawable(R.drawable.ic_32_mail);
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableErr1,
                        null);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.ic_32_key);
                mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableErr1, null);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.ic_32_key);
                mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                        drawableErr1, null);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.ic_verify);
                mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableErr1,
                        null);
                break;
        }
    }

    final void register()
    {
        if (!mRegistering)
        {
            String user = mEdtUser.getText().toString();
            String pwd = mEdtPwd.getText().toString();
            String cfmpwd = mEdtPwdConfirm.getText().toString();
            String verifyCode = mEdtVerify.getText().toString();
            boolean agreement = mCkbAgreement.isChecked();

            if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(cfmpwd)
                    || TextUtils.isEmpty(verifyCode))
            {
                // One general tip covers all empty fields; the loop of ifs below marks each empty
                // one.
                showErrTip(R.string.toast_input_empty);
                if (TextUtils.isEmpty(user))
                {
                    setEditErr(0, true);
                }

                if (TextUtils.isEmpty(pwd))
                {
                    setEditErr(1, true);
                }

                if (TextUtils.isEmpty(cfmpwd))
                {
                    setEditErr(2, true);
                }

                if (TextUtils.isEmpty(verifyCode))
                {
                    setEditErr(3, true);
                }
            }
            else if (!RegisterUtil.vaildEmailAddress(user))
            {
                showErrTip(R.string.toast_email_invaild);
                setEditErr(0, true);
            }
            else if (pwd.length() < 6)
            {
                showErrTip(R.string.toast_password_less);
                setEditErr(1, true);
            }
            else if (!pwd.equals(cfmpwd))
            {
                showErrTip(R.string.toast_password_different);
                setEditErr(1, true);
                setEditErr(2, true);
            }
            else if (TextUtils.isEmpty(verifyCode))
            {
                showErrTip(R.string.toast_verifycode_empty);
            }
            else if (mImageVerification == null || !mImageVerification.isAvailable()
                    || !mImageVerification.verify(verifyCode))
            {
                showErrTip(R.string.toast_verify_error);
            }
            else if (!agreement)
            {
                showErrTip(R.string.toast_agreement_uncheck);
            }
            else
            {
                // Set before sending, so a second tap cannot send a second request; only
                // onRegisterCallback clears it.
                mRegistering = true;
                // Only the email and password are sent; the confirmation and captcha code stay on
                // the device.
                iCallBack.viewAction(10041,
                        new String[] {
                                user, pwd
                        });

                // The dialog appears only after 500 ms; onRegisterCallback removes this runnable,
                // so a result that arrives sooner never shows the dialog.
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setProgressShow(true);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void response(int requestCode, ResponseBean responseBean)
    {
        // Routes results by the same codes passed to viewAction.
        switch (requestCode)
        {
            case 10039:
                onVerifyGet(responseBean);
                break;
            case 10041:
                onRegisterCallback(responseBean);
                break;
            default:
                break;
        }
    }

    final void setProgressShow(boolean show)
    {
        // Showing first dismisses any dialog already held, so at most one is referenced; hiding
        // does nothing when none is held.
        if (show)
        {
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            mProgressDialog = new QuickLoginDialog(mContext, null,
                    LoginDialogTypeEnum.GUEST, null);
            mProgressDialog.show();
        }
        else
        {
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    private void onVerifyGet(ResponseBean responseBean)
    {
        // The flag is cleared and the image restored before the result is read, so the spinner
        // goes away on failure too.
        mGettingVerify = false;

        mVerifyProgressView.setVisibility(View.GONE);
        mImgVerification.setVisibility(View.VISIBLE);
        boolean isGet = false;

        if (responseBean != null && responseBean.isSuccess())
        {
            ImageVerification imageVerification = (ImageVerification) responseBean.result;
            // Only an available captcha replaces mImageVerification; after a failed fetch the
            // previous captcha stays in use.
            if (imageVerification != null && imageVerification.isAvailable())
            {
                isGet = true;
                Bitmap bitmap = ImageUtil.decodeBase64(imageVerification.img);
                mImgVerification.setImageBitmap(bitmap);
                mImageVerification = imageVerification;
            }
        }

        // A null response changes nothing beyond the steps above.
        if (!isGet && responseBean != null)
        {
            // Error code 0 shows a reload image that refetches when tapped; that click listener
            // stays after later fetches, so tapping the image always reloads. Any other code shows
            // the server message, if there is one.
            if (responseBean.errorCode == 0)
            {
                mImgVerification.setImageResource(R.drawable.verification_reload);
                mImgVerification.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getVerifyCode();
                    }
                });
            }
            else if (responseBean.message != null)
            {
                ToastUtil.displayToast(responseBean.message);
            }
        }
    }

    private void onRegisterCallback(ResponseBean responseBean)
    {
        // Cleared first so the user can try again after a failure.
        mRegistering = false;

        if (responseBean != null && responseBean.isSuccess())
        {
            /** 注册成功，记录 **/
            BaseStaticstics.getInstance().keyOperationEvent(mContext, BaseStaticstics.REGISTER,
                    BaseStaticstics.SUCCESS);
            BaseStaticstics.getInstance().userRegisterEvent(mContext);
            // The result is cast without a null check; its tips go into a static field on
            // LoginActivity before the screen closes.
            TipsResponse response = (TipsResponse) responseBean.result;
            LoginActivity.sTips = response.tips;

            ((Activity) mContext).finish();
        }
        else
        {
            BaseStaticstics.getInstance().keyOperationEvent(mContext, BaseStaticstics.REGISTER,
                    BaseStaticstics.FAIL);
            if (responseBean != null && !TextUtils.isEmpty(responseBean.message))
            {
                ToastUtil.displayToast(responseBean.message);
            }
        }

        // For both outcomes, the pending delayed show is cancelled and then any dialog already
        // shown is dismissed.
        mHandler.removeCallbacksAndMessages(null);
        setProgressShow(false);
    }
}
