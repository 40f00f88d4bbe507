/*
 * Drives an email sign-up screen: it binds the form fields, checks each field as it loses focus,
 * fetches an image captcha on a background task as soon as the view exists, and on confirm
 * re-checks every field before sending the email and password on a second background task. Two
 * flags, mGettingVerify and mRegistering, keep at most one captcha fetch and one registration
 * request running; each is set before its task starts and cleared when that task completes or is
 * cancelled. The captcha from the server is kept in mImageVerification, and the typed code is
 * checked against it on the device, so register() cannot send anything until a fetch has
 * succeeded.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginlib.R;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ImageVerification;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.TipsResponse;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.util.Utils;

public class RegisterEmailFragment extends Fragment {
  /**
   * True while a captcha fetch is running; getVerifyCode starts no new task while it is set, and
   * onVerifyGet or GetVerifyTask.onCancelled clears it.
   */
  private boolean mGettingVerify;
  /**
   * True from the moment a RegisterTask is started until its onPostExecute or onCancelled runs, so
   * repeated confirm taps send only one request.
   */
  private boolean mRegistering;
  
  EditText mEdtUser;
  EditText mEdtPwd;
  EditText mEdtPwdConfirm;
  EditText mEdtVerify;
  private View mGetVerification;
  private Button mBtnConfirm;
  ImageView mImgVerification;
  private TextView tvErr;
  
  /**
   * Last usable captcha received; null until the first successful fetch, and a later failed fetch
   * leaves the previous one in place.
   */
  private ImageVerification mImageVerification;
  
  private CheckBox mCkbAgreement;
  /**
   * Loaded once in onCreate and replayed by showErrTip each time a tip is shown.
   */
  private Animation shake;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    shake = AnimationUtils.loadAnimation(getActivity(), R.anim.dm_shake);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dm_register_email, container, false);
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mEdtUser = (EditText) view.findViewById(R.id.dm_edt_user);
    mEdtPwd = (EditText) view.findViewById(R.id.dm_edt_pwd);
    mEdtPwdConfirm = (EditText) view.findViewById(R.id.dm_edt_pwd_confirm);
    mEdtVerify = (EditText) view.findViewById(R.id.dm_edt_verification);
    mGetVerification = view.findViewById(R.id.dm_get_email_verification);
    mBtnConfirm = (Button) view.findViewById(R.id.dm_email_register_confirm);
    mImgVerification = (ImageView) view.findViewById(R.id.dm_img_email_verification);
    mCkbAgreement = (CheckBox) view.findViewById(R.id.dm_ckb_agreement);
    tvErr = (TextView) view.findViewById(R.id.dm_err_tip);
    
    // The value under the "phone" key is used only when it already passes the email check; any
    // other value leaves the field blank.
    String user = getArguments().getString("phone");
    if(Utils.checkEmailAddress(user)) {
      mEdtUser.setText(user);
    }
    
    setListensers();
    // The first captcha is requested right away, so an image appears without the user asking for
    // one.
    getVerifyCode();
  }
  
  /**
   * Uses getView(), so it must run only after the fragment's view exists, as it does when called
   * from onViewCreated.
   */
  protected void setListensers() {
    mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Spaces are stripped on every focus change, before the text is read, so the check below
        // sees the cleaned value.
        Utils.cleanEditTextSpace(mEdtUser);
        String user = mEdtUser.getText().toString();
        if (!hasFocus) {
          if (TextUtils.isEmpty(user)) {
            showErrTip(R.string.dm_toast_user_empty);
            setEditErr(0, true);
          } else if (!Utils.checkEmailAddress(user)) {
            showErrTip(R.string.dm_toast_email_invaild);
            setEditErr(0, true);
            // The text turns to the tip colour only for a non-empty but invalid address; an empty
            // field gets just the error icon.
            mEdtUser.setTextColor(getResources().getColor(R.color.dm_tip_color));
          } else {
            cleanErrTip();
            setEditErr(0, false);
            mEdtUser.setTextColor(getResources().getColor(R.color.dm_edittext_color));
          }
        }
      }});
    mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        String pwd = mEdtPwd.getText().toString();
        String pwdConfirm = mEdtPwdConfirm.getText().toString();
        if (!hasFocus) {
          if(TextUtils.isEmpty(pwd)) {
            showErrTip(R.string.dm_toast_password_empty);
            setEditErr(1, true);
          } else if (pwd.length() < 6) {
            showErrTip(R.string.dm_toast_password_less);
            setEditErr(1, true);
            mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
          } else if(!pwd.equals(pwdConfirm) && !mEdtPwdConfirm.isFocused()) {
            showErrTip(R.string.dm_toast_password_different);
            setEditErr(1, true);
            setEditErr(2, true);
            mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
          } else {
            cleanErrTip();
            setEditErr(1, false);
            mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
            // if pwd equal with pwdConfirm
            if (pwd.equals(pwdConfirm)) {
              setEditErr(2, false);
              mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
            }
          }
        }
      }});
    mEdtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        String pwd = mEdtPwd.getText().toString();
        String pwdConfirm = mEdtPwdConfirm.getText().toString();
        if (!hasFocus) {
          if(TextUtils.isEmpty(pwdConfirm)) {
            showErrTip(R.string.dm_toast_password_empty);
            setEditErr(2, true);
          } else if (pwdConfirm.length() < 6) {
            showErrTip(R.string.dm_toast_password_less);
            setEditErr(2, true);
            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
          } else if(!pwdConfirm.equals(pwd) && !mEdtPwd.isFocused()) {
            showErrTip(R.string.dm_toast_password_different);
            setEditErr(1, true);
            setEditErr(2, true);
            mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
          } else {
            cleanErrTip();
            setEditErr(2, false);
            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
            // if pwd equal with pwdConfirm
            if (pwdConfirm.equals(pwd)) {
              setEditErr(1, false);
              mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
            }
          }
        }
      }});
    // Only emptiness is checked here; the code is compared with the captcha only in register().
    mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        String vrCode = mEdtVerify.getText().toString();
        if (!hasFocus) {
          if(TextUtils.isEmpty(vrCode)) {
            showErrTip(R.string.dm_toast_verifycode_empty);
            setEditErr(3, true);
          } else {
            cleanErrTip();
            setEditErr(3, false);
            mEdtVerify.setTextColor(getResources().getColor(R.color.dm_edittext_color));
          }
        }
        
      }});
    
    // Manual refresh; because getVerifyCode checks mGettingVerify, rapid taps start at most one
    // fetch.
    mGetVerification.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        getVerifyCode();
      }
    });
    mBtnConfirm.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        register();
      }
    });
    View agreement = getView().findViewById(R.id.dm_txt_agreement);
    agreement.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showAgreement();
      }
    });
  }
  
  final void showAgreement() {
    Intent it = new Intent(getActivity(), AgreementActivity.class);
    getActivity().startActivity(it);
  }
  
  /**
   * Sets the flag before executing the task so a second call during the fetch does nothing.
   */
  final void getVerifyCode() {
    if(!mGettingVerify) {
      mGettingVerify = true;
      new GetVerifyTask().execute();
    }
  }
  
  public void reset() {
    
  }
  
  /**
   * One shared tip view is used, so each new message replaces the previous one.
   */
  final void showErrTip(int msgId) {
    tvErr.setText(msgId);
    tvErr.setVisibility(View.VISIBLE);
    tvErr.startAnimation(shake);
  }
  
  final void cleanErrTip() {
    // INVISIBLE rather than GONE keeps the tip's space in the layout, so the form does not shift
    // when tips come and go.
    tvErr.setVisibility(View.INVISIBLE);
  }
  
  // editId: 0 user, 1 password, 2 password confirm, 3 verification code
  final void setEditErr(int editId, boolean isErr) {
    // Always resets the field's left icon and either adds the error drawable on the right or
    // removes it; ids outside 0 to 3 change nothing.
    Drawable img = null;
    switch (editId) {
    case 0:
      img = getResources().getDrawable(R.drawable.dm_ic_32_mail);
      mEdtUser.setCompoundDrawablesWithIntrinsicBounds(img, null, 
          (isErr)? getResources().getDrawable(R.drawable.dm_status_error):null, null);
      break;
    case 1:
      img = getResources().getDrawable(R.drawable.dm_ic_32_key);
      mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(img, null, 
          (isErr)? getResources().getDrawable(R.drawable.dm_status_error):null, null);
      break;
    case 2:
      img = getResources().getDrawable(R.drawable.dm_ic_32_key);
      mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(img, null, 
          (isErr)? getResources().getDrawable(R.drawable.dm_status_error):null, null);
      break;
    case 3:
      img = getResources().getDrawable(R.drawable.dm_ic_verify);
      mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(img, null, 
          (isErr)? getResources().getDrawable(R.drawable.dm_status_error):null, null);
      break;
    default:
      break;
    }
  }
  
  /**
   * First marks every empty field at once, then stops at the first failing rule in this order:
   * email format, length, match, captcha, agreement. Example: a valid email with password "abc12"
   * (5 characters) shows only the length tip, and the confirmation is not compared.
   */
  final void register() {
    if (!mRegistering) {
      String mail = mEdtUser.getText().toString();
      String pwd = mEdtPwd.getText().toString();
      String pwdConfirm = mEdtPwdConfirm.getText().toString();
      String vrCode = mEdtVerify.getText().toString();
      boolean checked = mCkbAgreement.isChecked();
      if(TextUtils.isEmpty(mail) || TextUtils.isEmpty(pwd)
          || TextUtils.isEmpty(pwdConfirm) || TextUtils.isEmpty(vrCode)) {
        showErrTip(R.string.dm_toast_input_empty);
        if (TextUtils.isEmpty(mail)) {
          setEditErr(0, true);
        }
        if (TextUtils.isEmpty(pwd)) {
          setEditErr(1, true);
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
          setEditErr(2, true);
        }
        if (TextUtils.isEmpty(vrCode)) {
          setEditErr(3, true);
        }
        return;
      }
      if (!Utils.checkEmailAddress(mail)) {
        showErrTip(R.string.dm_toast_email_invaild);
        setEditErr(0, true);
      } else if (pwd.length() < 6) {
        showErrTip(R.string.dm_toast_password_less);
        setEditErr(1, true);
      } else if (!pwd.equals(pwdConfirm)) {
        showErrTip(R.string.dm_toast_password_different);
        setEditErr(1, true);
        setEditErr(2, true);
      } else if(TextUtils.isEmpty(vrCode)) {
        showErrTip(R.string.dm_toast_verifycode_empty);
      } else if(mImageVerification == null || !mImageVerification.isAvailable() || !mImageVerification.verify(vrCode)) {
        showErrTip(R.string.dm_toast_verify_error);
      } else if(!checked) {
        showErrTip(R.string.dm_toast_agreement_uncheck);
      }else {
        // The flag is set before execution; the email and password become params[0] and params[1]
        // of doInBackground.
        mRegistering = true;
        new RegisterTask().execute(mail, pwd);
      }
    }
  }
  
  /**
   * Clears the busy flag first so a retry can start. A response counts as success only when its
   * captcha is present and available; its base64 image is then decoded and shown, and the captcha
   * is stored for register(). On failure with no response or error code 0, a reload image is shown
   * that fetches again on tap; for other error codes the server message is toasted if present.
   */
  private void onVerifyGet(ResponseBean<BaseBean> result) {
    mGettingVerify = false;
    boolean success = false;
    if (result != null && result.isSuccess()) {
      // result.result is cast to ImageVerification; the null check below covers a response without
      // one.
      ImageVerification captcha = (ImageVerification) result.result;
      if (captcha != null && captcha.isAvailable()) {
        success = true;
        Bitmap img = Utils.decodeBase64(captcha.img);
        mImgVerification.setImageBitmap(img);
        mImageVerification = captcha;
      }
    }
    if (!success) {
      if (result == null || result.errorCode == 0) {
        mImgVerification.setImageResource(R.drawable.dm_verification_reload);
        mImgVerification.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The listener is removed before fetching so a second tap cannot queue another
            // request, and the image is blanked until the response arrives.
            mImgVerification.setOnClickListener(null);
            getVerifyCode();
            mImgVerification.setImageResource(0);
          }
        });
      } else if (result.message != null) {
        ToastUtil.displayToast(getActivity(), result.message);
      }
    }
  }

  /**
   * Takes no parameters; the fetch needs only the activity context.
   */
  private class GetVerifyTask extends AsyncTask<String, Void, ResponseBean<BaseBean>> {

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
      // AsyncTask runs onCancelled instead of onPostExecute after cancellation, so the flag has to
      // be cleared here too.
      mGettingVerify = false;
    }
  }

  /**
   * Shows a loading dialog during the request and, on completion, reports the result to LoginProxy
   * before acting on it.
   */
  class RegisterTask extends AsyncTask<String, Void, ResponseBean<TipsResponse>> {
    
    QuickLoadingDialog dialog;
    
    private RegisterTask() {}
    
    @Override
    protected void onPreExecute() {
      // Tapping the dialog cancels the task with interruption, which routes completion to
      // onCancelled.
      dialog = new QuickLoadingDialog(getActivity(), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          cancel(true);
        }
      });
      dialog.show();
    }

    @Override
    protected ResponseBean<TipsResponse> doInBackground(String... params) {
      return LoginManager.registerWithEmail(getActivity(), params[0], params[1]);
    }

    @Override
    protected void onPostExecute(ResponseBean<TipsResponse> result) {
      if (dialog != null) {
        dialog.dismiss();
        dialog = null;
      }
      mRegistering = false;
      // The proxy is told about every response, including a null one, before the screen reacts.
      LoginProxy.getInstance().onRegisterResponse(result);
      
      if (result != null && result.isSuccess()) {
        // On success the server's tips are stored in the static LoginActivity.sTips and the
        // hosting activity is closed.
        LoginActivity.sTips = result.result.tips;
        getActivity().finish();
      } else if (result != null && !TextUtils.isEmpty(result.message)) {
        ToastUtil.displayToast(getActivity(), result.message);
      }
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      mRegistering = false;
    }
  }
}
