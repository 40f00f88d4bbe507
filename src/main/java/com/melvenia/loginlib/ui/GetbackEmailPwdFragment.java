/*
 * Runs the email-based password recovery screen. It fetches an image captcha as soon as the views
 * are bound, checks the email and captcha fields when focus leaves them and again on confirm, and
 * sends the reset request only after the typed code passes the locally held ImageVerification
 * check. Two AsyncTasks make the network calls and hand their results to onVerifyGet and
 * onResetPwdCallback. The mGettingVerify and mResetingPwd flags block a second request of either
 * kind until the callback or onCancelled clears them. A successful reset stores the server tips in
 * LoginActivity.sTips and finishes the activity.
 */
package com.melvenia.loginlib.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginlib.R;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ImageVerification;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.TipsResponse;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.util.Utils;

public class GetbackEmailPwdFragment extends BaseFragment {
    EditText mEdtUser;
    public EditText mEdtVerify;
    ImageView mImgVerification;
    private Button mBtnConfirm;
    private boolean mResetingPwd;
    private boolean mGettingVerify;
    private ImageVerification mImageVerification;
    private Animation shake;
    private TextView tvErr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once here and reused by showErrTip for every error message.
        shake = AnimationUtils.loadAnimation(getActivity(), R.anim.dm_shake);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dm_getback_pwd_email;
    }

    @Override
    protected void findViews(View root) {
        mEdtUser = (EditText) findViewById(R.id.dm_edt_user);
        mEdtVerify = (EditText) findViewById(R.id.dm_edt_verification);
        mBtnConfirm = (Button) findViewById(R.id.dm_email_reset_pwd);
        mImgVerification = (ImageView) findViewById(R.id.dm_img_email_verification);
        tvErr = (TextView) findViewById(R.id.dm_err_tip);

        // The "phone" argument holds whatever account the caller passed; it is prefilled only when
        // it is a valid email, so a phone number leaves the field empty.
        Bundle data = getArguments();
        String account = data.getString("phone");
        if (Utils.checkEmailAddress(account)) {
            mEdtUser.setText(account);
        }
        // The first captcha is requested right after the views are bound, without waiting for user
        // action.
        getVerifyCode();
    }

    @Override
    protected void setListeners() {
        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, before the text is read.
                Utils.cleanEditTextSpace(mEdtUser);
                String email = mEdtUser.getText().toString();
                // Validation happens only when focus leaves the field.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(email)) {
                        showErrTip(R.string.dm_toast_user_empty);
                        setEditErr(0, true);
                    } else if (!Utils.checkEmailAddress(email)) {
                        showErrTip(R.string.dm_toast_email_invaild);
                        setEditErr(0, true);
                        // Only a malformed address turns the text red; an empty field gets the
                        // error icon and message alone.
                        mEdtUser.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(0, false);
                        mEdtUser.setTextColor(getResources().getColor(R.color.dm_edittext_color));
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
                        showErrTip(R.string.dm_toast_verifycode_empty);
                        setEditErr(3, true);
                    } else {
                        cleanErrTip();
                        setEditErr(3, false);
                        mEdtVerify.setTextColor(getResources().getColor(R.color.dm_edittext_color));
                    }
                }
            }
        });

        findViewById(R.id.dm_get_email_verification).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVerifyCode();
                    }
                });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });

    }

    /**
     * Each error replaces the previous message and replays the shake animation.
     */
    final void showErrTip(int strId) {
        tvErr.setText(strId);
        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }

    final void cleanErrTip() {
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so fields don't shift
        // when errors come and go.
        tvErr.setVisibility(View.INVISIBLE);
    }

    // index 0 is the email field, 3 the verification code field
    final void setEditErr(int index, boolean isErr) {
        switch (index) {
            case 0:
                // The left icon is always set again; the error drawable goes in the right slot
                // when isErr is true, and null clears it.
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.dm_ic_32_mail), null, isErr ? getResources()
                        .getDrawable(R.drawable.dm_status_error) : null, null);

                break;

            case 3:
                mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.dm_ic_verify), null,
                        isErr ? getResources().getDrawable(R.drawable.dm_status_error) : null, null);
                break;
        }
    }

    /**
     * Checks run in order: busy flag, both fields non-empty, email format, then captcha.
     * mImageVerification stays null until a captcha loads successfully, so until then every submit
     * fails with the verify error.
     */
    final void resetPwd() {
        if (mResetingPwd)
            return;
        String user = mEdtUser.getText().toString();
        String verify = mEdtVerify.getText().toString();
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(verify)) {
            if (!Utils.checkEmailAddress(user)) {
                showErrTip(R.string.dm_toast_email_invaild);
                setEditErr(0, true);
                return;
            }
            if (mImageVerification == null || !mImageVerification.isAvailable()
                    || !mImageVerification.verify(verify)) {
                showErrTip(R.string.dm_toast_verify_error);
                return;
            }
            // Set before execute and cleared by onResetPwdCallback or by GetBackPwd.onCancelled.
            mResetingPwd = true;
            new GetBackPwd().execute(user);
        } else {
            // One shared message covers either empty field; each empty field then gets its own
            // error icon.
            showErrTip(R.string.dm_toast_input_email_empty);
            if (TextUtils.isEmpty(user)) {
                setEditErr(0, true);
            }
            if (TextUtils.isEmpty(verify)) {
                setEditErr(3, true);
            }
        }
    }

    final void getVerifyCode() {
        if (mGettingVerify) {
            return;
        }
        // Cleared in onVerifyGet or GetVerifyTask.onCancelled, so taps during a fetch are ignored.
        mGettingVerify = true;
        new GetVerifyTask().execute();
    }

    private void onVerifyGet(ResponseBean<BaseBean> responseBean) {
        // Cleared first so a retry is possible whatever the outcome.
        mGettingVerify = false;
        boolean handled = false;
        if (responseBean != null && responseBean.isSuccess()) {
            // A successful response is assumed to carry an ImageVerification; an unavailable one
            // falls through to the failure handling below.
            ImageVerification verify = (ImageVerification) responseBean.result;
            if (verify != null && verify.isAvailable()) {
                handled = true;
                // The captcha image arrives as a base64 string and is decoded into a Bitmap for
                // display.
                Bitmap bmp = Utils.decodeBase64(verify.img);
                mImgVerification.setImageBitmap(bmp);
                mImageVerification = verify;
            }
        }
        if (!handled) {
            // A null response or errorCode 0 shows a reload image that fetches a new captcha when
            // tapped. The listener detaches itself first so the image stops acting as a button,
            // then clears the picture while loading.
            if (responseBean == null || responseBean.errorCode == 0) {
                mImgVerification
                        .setImageResource(R.drawable.dm_verification_reload);
                mImgVerification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImgVerification.setOnClickListener(null);
                        getVerifyCode();
                        mImgVerification.setImageResource(0);
                    }
                });
            } else {
                // For any other error code, only the server message (if any) is toasted, and the
                // current image stays as it is.
                if (responseBean.message != null)
                    ToastUtil.displayToast(getActivity(), responseBean.message);
            }
        }
    }

    private void onResetPwdCallback(ResponseBean<BaseBean> responseBean) {
        mResetingPwd = false;
        // On success the result is cast to TipsResponse. A failure with an empty message shows
        // nothing and only clears the busy flag.
        if (responseBean != null && responseBean.isSuccess()) {
            TipsResponse tips = (TipsResponse) responseBean.result;
            LoginActivity.sTips = tips.tips;
            getActivity().finish();
        } else if (responseBean != null
                && !TextUtils.isEmpty(responseBean.message)) {
            ToastUtil.displayToast(getActivity(), responseBean.message);
        }
    }

    /**
     * Shows a QuickLoadingDialog while running; its click listener calls cancel(true), and
     * AsyncTask then calls onCancelled instead of onPostExecute.
     */
    class GetBackPwd extends AsyncTask<String, Void, ResponseBean<BaseBean>> {
        QuickLoadingDialog dialog;

        private GetBackPwd() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new QuickLoadingDialog(
                    GetbackEmailPwdFragment.this.getActivity(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel(true);
                        }
                    });
            dialog.show();
        }

        @Override
        protected ResponseBean<BaseBean> doInBackground(String... params) {
            // params[0] is the email that resetPwd passes to execute.
            return LoginManager.getBackEmailPassword(getActivity(), params[0]);
        }

        @Override
        protected void onPostExecute(ResponseBean<BaseBean> result) {
            dialog.dismiss();
            onResetPwdCallback(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Clears the busy flag so the user can submit again after cancelling.
            mResetingPwd = false;
        }
    }

    /**
     * Runs without a loading dialog; the reload image is the only feedback on failure.
     */
    private class GetVerifyTask extends
            AsyncTask<String, Void, ResponseBean<BaseBean>> {
        @Override
        protected ResponseBean<BaseBean> doInBackground(String... params) {
            return LoginManager.getImgCAPTCHA(getActivity());
        }

        @Override
        protected void onPostExecute(ResponseBean<BaseBean> result) {
            onVerifyGet(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Clears the flag so getVerifyCode can start a new fetch.
            mGettingVerify = false;
        };
    }
}
