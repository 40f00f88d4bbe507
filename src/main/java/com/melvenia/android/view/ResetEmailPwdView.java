/*
 * Drives a screen for resetting a password by email, where the user enters an address and a code
 * read from an image fetched from the host. Requests go out through iCallBack.viewAction with
 * action 10039 to fetch the image code or 10043 to reset. Results come back through response,
 * which routes each action to its handler. Two flags block a second request of either kind while
 * one is pending, and each handler clears its own flag. The typed address is kept in
 * LoginActivity.sPhoneNumber across pauses and refilled on the next build if it passes the email
 * check.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.melvenia.common.util.ImageUtil;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class ResetEmailPwdView extends BaseView{

	EditText mEdtUser;
	public EditText mEdtVerify;
	ImageView mImgVerification;
	private Button mBtnConfirm;
	
	private TextView tvErr;
	private Animation shake;
	
	/**
	 * Set while a code fetch or a reset is outstanding and cleared only in onVerifyGet and
	 * onResetPwdCallback, so until a reply arrives the matching button does nothing.
	 */
	private boolean mGettingVerify,mResetingPwd;
	
	/**
	 * Posted 500 ms after a reset request, so the progress dialog appears only when the reply is
	 * slow.
	 */
	private final Runnable mShowProgressRunnable = new Runnable() {
		@Override
		public void run() {
			setProgressShow(true);
		}
	};
	
	private View mVerifyProgressView;
	/**
	 * Last image code that came back available. resetPwd checks the typed code against it locally,
	 * and a failed fetch keeps the previous one.
	 */
	private ImageVerification mImageVerification;
	
	private QuickLoginDialog mProgressDialog;
	
	
	public ResetEmailPwdView(Context context, ICallBack callBack) {
		super(context, callBack);
		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
	}
	
	@Override
	public void clear(){
		super.clear();
		// Any open progress dialog is dismissed along with the view.
		setProgressShow(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mEdtUser != null){
			// Any text is saved, but findViews restores it only if it is a valid email address.
			LoginActivity.sPhoneNumber = mEdtUser.getText().toString();
		}
	}

	@Override
	protected void setTitle() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reset_pwd_email;
	}

	@Override
	protected void findViews() {
		mEdtUser = (EditText) findViewById(R.id.edt_user);
		mEdtVerify = (EditText) findViewById(R.id.edt_verification);
		mBtnConfirm = (Button) findViewById(R.id.email_reset_pwd);
		mImgVerification = (ImageView) findViewById(R.id.img_email_verification);
		if(RegisterUtil.vaildEmailAddress(LoginActivity.sPhoneNumber)){
			mEdtUser.setText(LoginActivity.sPhoneNumber);
		}
		tvErr = (TextView) findViewById(R.id.err_tip);
		mVerifyProgressView = findViewById(R.id.verification_progressBar);
		
		// The first image code is requested at once, so mVerifyProgressView and mImgVerification
		// must already be found before this call.
		getVerifyCode();
	}

	@Override
	protected void setListensers() {
		mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Spaces are cleaned on both gain and loss of focus, but the checks run only when
				// focus leaves.
				Utils.cleanEditTextSpace(mEdtUser);
				String name = mEdtUser.getText().toString();
				if(!hasFocus){
					if(TextUtils.isEmpty(name)){
						showErrTip(R.string.toast_user_empty);
						// Field code 0 is the address field and 3 is the code field. setEditErr
						// ignores any other value.
						setEditErr(0,true);
					}else if(!RegisterUtil.vaildEmailAddress(name)){
						showErrTip(R.string.toast_email_invaild);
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
		mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String verify = mEdtVerify.getText().toString();
				if(!hasFocus){
					if(TextUtils.isEmpty(verify)){
						showErrTip(R.string.toast_verifycode_empty);
						setEditErr(3,true);
					}else{
						cleanErrTip();
						setEditErr(3,false);
						mEdtVerify.setTextColor(getResources().getColor(R.color.edittext_color));
					}
				}
			}
		});
		
		findViewById(R.id.get_email_verification).setOnClickListener(new View.OnClickListener() {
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

	@Override
	public void response(int action, ResponseBean b) {
		// Actions other than these two are ignored.
		switch (action) {
		case 10039:
			onVerifyGet(b);
			break;
		case 10043:
			onResetPwdCallback(b);
			break;
		}
	}
	
	
	//*******************界面提示与表情设置********************
	final void showErrTip(int resid){
		tvErr.setText(resid);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(shake);
	}
	final void cleanErrTip(){
		tvErr.setVisibility(View.INVISIBLE);
	}
	/**
	 * With cleanOrError true the error icon is drawn at the right end; with false it is removed
	 * and the left icon is kept.
	 */
	final void setEditErr(int edittype,boolean cleanOrError){
		switch(edittype){
		case 0:
			mEdtUser.setCompoundDrawablesWithIntrinsicBounds(
					this.getResources().getDrawable(R.drawable.ic_32_mail), 
					null, 
					cleanOrError ? this.getResources().getDrawable(R.drawable.status_error) : null, 
					null);
			break;
		case 3:
			mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(
					this.getResources().getDrawable(R.drawable.ic_verify), 
					null, 
					cleanOrError ? this.getResources().getDrawable(R.drawable.status_error) : null, 
					null);
			break;
		}
	}
	
	
	final void resetPwd(){
		if(mResetingPwd){
			return;
		}
		final String user = mEdtUser.getText().toString();
		final String verify = mEdtVerify.getText().toString();
		// When both fields are empty, both get the error icon under a single tip.
		if(TextUtils.isEmpty(user) || TextUtils.isEmpty(verify)){
			showErrTip(R.string.toast_input_email_empty);
			if(TextUtils.isEmpty(user)){
				setEditErr(0,true);
			}
			if(TextUtils.isEmpty(verify)){
				setEditErr(3,true);
			}
			return;
		}
		
		if(!RegisterUtil.vaildEmailAddress(user)) {
			showErrTip(R.string.toast_email_invaild);
			setEditErr(0,true);
			return;
		}
		// With no image code loaded yet, or a typed code that doesn't match, no request is sent.
		// Only the address goes out with 10043.
		if(mImageVerification == null || !mImageVerification.isAvailable() 
				|| !mImageVerification.verify(verify)){
			showErrTip(R.string.toast_verify_error);
			return;
		}
		
		mResetingPwd = true;
		iCallBack.viewAction(10043, new String[]{user});
		
		mBtnConfirm.postDelayed(mShowProgressRunnable, 500);
	}
	
	final void getVerifyCode(){
		if(mGettingVerify){
			return;
		}
		mGettingVerify = true;
		// The spinner stands in for the image until onVerifyGet swaps them back, whatever the
		// result.
		mVerifyProgressView.setVisibility(View.VISIBLE);
		mImgVerification.setVisibility(View.GONE);
		iCallBack.viewAction(10039, null);
	}
	
	
	/**
	 * 设置进度
	 * @param mIsShow
	 */
	final void setProgressShow(boolean mIsShow){
		// Showing always builds a new dialog after dismissing any old one, so mProgressDialog
		// holds at most one.
		if(mIsShow){
			if (mProgressDialog!=null) {
				mProgressDialog.dismiss();
				mProgressDialog=null;
			}
			mProgressDialog = new QuickLoginDialog(mContext, null, LoginDialogTypeEnum.GUEST,null);
			mProgressDialog.show();
		} else {
			if (mProgressDialog!=null) {
				mProgressDialog.dismiss();
				mProgressDialog=null;
			}
		}
	}
	
	//******************callback************************
	private void onVerifyGet(ResponseBean b){
		mGettingVerify = false;
		mVerifyProgressView.setVisibility(View.GONE);
		mImgVerification.setVisibility(View.VISIBLE);
		boolean success = false;
		// On success the result is cast to ImageVerification, and its img field is decoded from
		// base64 into the shown bitmap.
		if(b != null && b.isSuccess()){
			ImageVerification verification = (ImageVerification) b.result;
			if(verification != null && verification.isAvailable()){
				success = true;
				Bitmap bitmap = ImageUtil.decodeBase64(verification.img);  
				mImgVerification.setImageBitmap(bitmap);
				mImageVerification = verification;
			}
		}
		if(!success){
			// A null response or errorCode 0 shows the reload image, which fetches again when
			// tapped. Other errors only toast the message, leaving the old image in place.
			if(b == null || b.errorCode == 0){
				// tapping the image requests a new code
				mImgVerification.setImageResource(R.drawable.verification_reload);
				mImgVerification.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getVerifyCode();
					}
				});
			}else if(b.message != null){
				ToastUtil.displayToast(b.message);
			}
		}
	}
	
	private void onResetPwdCallback(ResponseBean b){
		mResetingPwd = false;
		// mContext must be an Activity here, since success stores the tips on LoginActivity.sTips
		// and finishes it.
		if(b != null && b.isSuccess()){
			TipsResponse tip = (TipsResponse) b.result;
			LoginActivity.sTips = tip.tips;
			((Activity)mContext).finish();	
		}else if(b != null && !TextUtils.isEmpty(b.message)){
			ToastUtil.displayToast(b.message);
		}
		// Removing the runnable and then hiding covers both timings. A reply within 500 ms means
		// the dialog never appears, and a later reply dismisses it.
		mBtnConfirm.removeCallbacks(mShowProgressRunnable);
		setProgressShow(false);;
	}
	
	@Override
	protected View.OnClickListener getReloadListener() {
		// This screen offers no reload handler.
		return null;
	}
}
