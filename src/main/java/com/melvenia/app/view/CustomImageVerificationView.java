/*
 * Shows an image captcha with an input field, a refresh link and a progress view, and checks the
 * typed code against the last fetched image. getVerifyCode shows the progress view, then either
 * hands the fetch to a registered ICallBack or runs GetVerifyCodeTask, whose result returns
 * through getVerifyComplete. getVerifyComplete stores the received ImageVerification and the need
 * flag, which isVerificationSucess later reads to validate the input. mGettingVerify is cleared
 * only in getVerifyComplete, so an external callback must call it or no further fetch will start.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.common.util.ImageUtil;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class CustomImageVerificationView extends LinearLayout {
	ImageView mImgVerification;
	/**
	 * Starts at "0", so isVerificationSucess passes with no input until a type-1 result sets
	 * another value.
	 */
	private String mNeedVerifyCode = "0";
	public EditText mEdtVerify;
	private View mVerifyProgressView;
	/**
	 * True from the start of a fetch until getVerifyComplete runs, which blocks overlapping
	 * fetches.
	 */
	private boolean mGettingVerify;
	private ImageVerification mImageVerification;
	private TextView mChangeVerification;
	private ICallBack mICallBack = null;
		
	private boolean mIsNeedVerification = false;
	
	private String mTipsType;
	private TextView mTextViewTips;

	public CustomImageVerificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View verificationView = LayoutInflater.from(context).inflate(R.layout.image_verification_view, null);
		addView(verificationView, new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		findViews();
		setListeners();
	}

	/**
	 * Skips inflation and findViews, so the child view fields stay null; only the two-argument
	 * constructor builds the layout.
	 */
	public CustomImageVerificationView(Context context) {
		super(context);
	}

	public void setCallBack(ICallBack iCallBack) {
		this.mICallBack = iCallBack; 
	}
	public boolean getIsNeedVerification(){
		return mIsNeedVerification;
	}

	public void setVerifyLayoutBackgroud(int imgRes){
		findViewById(R.id.linear_layout_verification).setBackgroundResource(imgRes);

	}

	public void setTipsVisible(boolean show) {
		if (show) {
			mTextViewTips.setVisibility(View.VISIBLE);
		} else {
			mTextViewTips.setVisibility(View.GONE);
		}
	}
	private void findViews(){
		mTextViewTips = (TextView) findViewById(R.id.textview_verify_tips);
		mEdtVerify = (EditText) findViewById(R.id.image_verification_edit);
		mImgVerification = (ImageView) findViewById(R.id.img_consume_verification);
		mChangeVerification = (TextView) findViewById(R.id.get_consume_verification);
		mVerifyProgressView = findViewById(R.id.verification_progressBar);
	}
	
	private void setListeners(){
		mEdtVerify.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String code = mEdtVerify.getText().toString();
				// Validates only when focus leaves the field: an empty field gets a toast and the
				// error icon, and a filled one clears the icon and resets the text color.
				if(!hasFocus){
					if(TextUtils.isEmpty(code)){
						showErrTip(R.string.toast_verifycode_empty);
						setEditErr(true);
					} else {
						setEditErr(false);
						mEdtVerify.setTextColor(getResources().getColor(R.color.edittext_color));
					}
				}
			}
		});
		mChangeVerification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getVerifyCode();
				
			}
		});
	}
	final void getVerifyCode(){
		
		if(!mGettingVerify){
			mGettingVerify = true;						
			mVerifyProgressView.setVisibility(View.VISIBLE);
			mImgVerification.setVisibility(View.GONE);
			// When a callback is set, the fetch is delegated and the caller must deliver the
			// result to getVerifyComplete itself.
			if (mICallBack != null) {
				mICallBack.viewAction(10045, null);
			} else {
				new GetVerifyCodeTask().execute();
			}
		}	
	}

	class GetVerifyCodeTask extends AsyncTask<Integer, Integer, ResponseBean<ImageVerification>> {
		
		@Override
		protected ResponseBean<ImageVerification> doInBackground(Integer... params) {
			LoginBiz biz = new LoginBiz();
			return biz.getImageVerification();
		}
		
		@Override
		protected void onPostExecute(ResponseBean<ImageVerification> result) {
			// Passes type 0, so only availability is checked and the stored need flag is left
			// unchanged.
			getVerifyComplete(0, result);
		}

	}
	/**
	 * @help 获取验证码完成后的处理
	 * @param verifyType 0: 仅检查验证码是否可用; 1: 同时读取是否需要验证码
	 */
	public void getVerifyComplete(int verifyType, ResponseBean result) {		
		mGettingVerify = false;
		mVerifyProgressView.setVisibility(View.GONE);
		mImgVerification.setVisibility(View.VISIBLE); 
		// A null result restores the image view but keeps the old picture, and marks verification
		// as not needed.
		if (result == null) {
			mIsNeedVerification = false;
			return;
		}
		ImageVerification imgVerification = null;
		boolean isGetCodeSuccess = false;
		if (result.isSuccess() && (imgVerification = (ImageVerification)result.result) != null) {
			switch (verifyType) {
				case 0: {
					isGetCodeSuccess = imgVerification.isAvailable();
				}
				break;
				case 1: {
					mTipsType = imgVerification.tipsType;
					mNeedVerifyCode = imgVerification.isNeed;
					// "0" means not needed and any other value means needed, but a new image is
					// shown only when isNeed is exactly "1" and the image is available; for
					// example, "2" marks it needed yet shows no new picture.
					if ("0".equals(imgVerification.isNeed)) {
						mIsNeedVerification = false;
					} else {
						mIsNeedVerification = true;
					}
					isGetCodeSuccess = ("1".equals(imgVerification.isNeed) && imgVerification.isAvailable());
				}
				break;
				default:
					break;
			}
			
			if (isGetCodeSuccess) {
				// Tips show only when tipsType is "2"; on a type-0 result mTipsType keeps the
				// value from the last type-1 result.
				setTipsVisible("2".equals(mTipsType));
				
				Bitmap pic = ImageUtil.decodeBase64(imgVerification.img);
				mImgVerification.setImageBitmap(pic);
				mImageVerification = imgVerification;
			}
		} else {
			mIsNeedVerification = false;
			// A failure with errorCode 0 turns the image into a reload button that fetches again;
			// any other code only toasts the server message, if there is one.
			if(result.errorCode == 0){
				mImgVerification.setImageResource(R.drawable.verification_reload);
				mImgVerification.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getVerifyCode();
					}
				});
			} else {
				if(result.message != null) {
					ToastUtil.displayToast(result.message);
				}
			}			
		}				
	}
	final void showErrTip(int resId) {
		ToastUtil.displayToast(resId);
	}
	final void setEditErr(boolean show){
		Drawable left = getResources().getDrawable(R.drawable.ic_other_verify);
		Drawable right = show ? getResources().getDrawable(R.drawable.status_error) : null;
		mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
	}
	
	/**
	 * @help 验证码是否填写正确
	 */
	public boolean isVerificationSucess(){
		boolean result = false;
		// Any need value other than "0" requires a typed code that matches.
		if(!"0".equals(mNeedVerifyCode)){			
			String inputCode = mEdtVerify.getText().toString();
			if(TextUtils.isEmpty(inputCode)){
				showErrTip(R.string.toast_verifycode_empty);
				if(TextUtils.isEmpty(inputCode)){
					setEditErr(true);
				}
			} else if (mImageVerification != null && mImageVerification.isAvailable() && mImageVerification.verify(inputCode)) {
				result = true;
			} else {
				showErrTip(R.string.txt_verification_code_error_tips);
				// A wrong code also requests a fresh captcha, so the old one cannot be retried.
				getVerifyCode();
			}
		} else {
			result = true;
		}
		return result;
	}
	
}
