/*
 * Runs a password-change screen with three fields: the old password, the new one and a repeat of
 * the new one. Each field is checked when it loses focus and again when the confirm button is
 * tapped; a failed check shows a shaking tip and an error icon on the field. A passing submit
 * hides the keyboard and sends the old and new passwords through the callback under action 10096.
 * The reply to that action closes the activity on success, shows the server message, and clears
 * the isModifying flag that blocks repeat submits.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.android.ModifyPasswordActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class ModifyPasswordView extends BaseView{

	 /**
	  * Read once in the constructor; when it is null, mobileNum stays empty and the number label
	  * is not set.
	  */
	 private UserInfo userInfo = null;
	 private TextView tvMobileNum = null;
	 EditText edOldPass = null;
	 EditText edNewPass = null;
	 EditText edTwicePass = null;
	 Button btnSure = null;
	 private String mobileNum = "";
	 /**
	  * Text to prefill into the old-password field; it stays empty unless setQuickRegisterUserPwd
	  * supplies one.
	  */
	 private String userPassword = "";
	 InputMethodManager imm = null;
	 /**
	  * Set true when a request is sent and false when the 10096 reply arrives; while it is true,
	  * taps on the button only show a toast.
	  */
	 boolean isModifying = false;
	 ModifyPasswordActivity mModifyPasswordActivity;
	 
	
	public ModifyPasswordView(Context context, ICallBack iCallBack,ModifyPasswordActivity mModifyPasswordActivity) {
		super(context, iCallBack);
		
		this.mModifyPasswordActivity=  mModifyPasswordActivity;
		
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		userInfo = UserInfoDP.getUserInfo();
		if(userInfo != null)
		{
			this.mobileNum = userInfo.mobileNum;
		}
		
		// Used by showErrTip to replay a shake on the tip each time an error is shown.
		shake = (Animation) AnimationUtils.loadAnimation(context, R.anim.shake);
	}
	
	/**
	 * Has an effect only if it runs before findViews reads userPassword to fill the old-password
	 * field.
	 */
	public void  setQuickRegisterUserPwd(String userPwd)
	{
		this.userPassword=  userPwd;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.modify_password_view;
	}
	
	@Override
	protected android.view.View.OnClickListener getReloadListener() {
		return null;
	}

	@Override
	protected void findViews() {

		tvMobileNum = (TextView)findViewById(R.id.tvMobileNum);
		// The number is shown only if user info was found when the view was built.
		if(userInfo != null)
			tvMobileNum.setText(mobileNum);
		edOldPass = (EditText)findViewById(R.id.edOldPassword);
		
		// 快速登录的用户，密码步用填
		if(!TextUtils.isEmpty(userPassword))
		{
			edOldPass.setText(userPassword);
		}
		
		edNewPass = (EditText)findViewById(R.id.edNewPassword);
		edTwicePass = (EditText)findViewById(R.id.edTwicePassword);
		edOldPass = (EditText)findViewById(R.id.edOldPassword);
		edNewPass = (EditText)findViewById(R.id.edNewPassword);
		edTwicePass = (EditText)findViewById(R.id.edTwicePassword);
		btnSure = (Button)findViewById(R.id.btnSure);
		
		// The single tip label shared by every check; showErrTip shows it and cleanErrTip hides
		// it.
		tvErr = (TextView)findViewById(R.id.err_tip);
	}
	
	@Override
	protected void setListensers() {
		// The old password is checked only when the field loses focus: empty gives the empty tip,
		// fewer than 6 characters gives the length tip and the tip colour, and anything else
		// clears the error. For example, "abc12" has 5 characters and takes the length branch.
		edOldPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String oldPass = edOldPass.getText().toString();
				if(!hasFocus){
					if(TextUtils.isEmpty(oldPass)){
						showErrTip(R.string.toast_password_empty);
						setEditErr(0, true);
					}
					else if(oldPass.length()<6){
						showErrTip(R.string.toast_password_less);
						setEditErr(0, true);
                        edOldPass.setTextColor(getResources().getColor(R.color.tip_color));
					}
					else{
						cleanErrTip();
						setEditErr(0, false);
                        edOldPass.setTextColor(getResources().getColor(R.color.edittext_color));
					}
				}
			}
		});
		// Focus-loss check for the new password: first emptiness, then length, then whether it
		// matches the repeat field.
		edNewPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String newPass = edNewPass.getText().toString();
				String twicePass = edTwicePass.getText().toString();
				if(!hasFocus){
					if(TextUtils.isEmpty(newPass)){
						showErrTip(R.string.toast_password_empty);
						setEditErr(1, true);
					}
					else if(newPass.length()<6){
						showErrTip(R.string.toast_password_less);
						setEditErr(1, true);
                        edNewPass.setTextColor(getResources().getColor(R.color.tip_color));
					}
					else if(!newPass.equals(twicePass) && !edTwicePass.isFocused()){
						showErrTip(R.string.toast_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
                        edNewPass.setTextColor(getResources().getColor(R.color.tip_color));
                        edTwicePass.setTextColor(getResources().getColor(R.color.tip_color));
					}
					else{
						cleanErrTip();
						setEditErr(1, false);
                        edNewPass.setTextColor(getResources().getColor(R.color.edittext_color));
						// The repeat field's mark is cleared only when the two values match;
						// otherwise it keeps whatever mark it had.
						if(newPass.equals(twicePass)){
							setEditErr(2, false);
                            edTwicePass.setTextColor(getResources().getColor(R.color.edittext_color));
						}
					}
				}
			}
		});
		// Mirrors the new-password listener with the roles swapped, so either field can clear the
		// other once both hold the same text.
		edTwicePass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String newPass = edNewPass.getText().toString();
				String twicePass = edTwicePass.getText().toString();
				if(!hasFocus){
					if(TextUtils.isEmpty(twicePass)){
						showErrTip(R.string.toast_password_empty);
						setEditErr(2, true);
					}
					else if(twicePass.length()<6){
						showErrTip(R.string.toast_password_less);
						setEditErr(2, true);
                        edTwicePass.setTextColor(getResources().getColor(R.color.tip_color));
					}
					else if(!twicePass.equals(newPass) && !edNewPass.isFocused()){
						showErrTip(R.string.toast_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
                        edNewPass.setTextColor(getResources().getColor(R.color.tip_color));
                        edTwicePass.setTextColor(getResources().getColor(R.color.tip_color));
					}
					else{
						cleanErrTip();
						setEditErr(2, false);
                        edTwicePass.setTextColor(getResources().getColor(R.color.edittext_color));
						if(twicePass.equals(newPass)){
							setEditErr(1, false);
                            edNewPass.setTextColor(getResources().getColor(R.color.edittext_color));
						}
					}
				}
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isModifying){
					ToastUtil.displayToast("正在修改");
				}else {
					String oldPass = edOldPass.getText().toString();
					String newPass = edNewPass.getText().toString();
					String twicePass = edTwicePass.getText().toString();
					// Every empty field is marked at once; if only the repeat field is empty, only
					// index 2 gets the error icon.
					if(TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass) || TextUtils.isEmpty(twicePass)){
						showErrTip(R.string.toast_passwords_empty);
						if(TextUtils.isEmpty(oldPass)) setEditErr(0, true);
						if(TextUtils.isEmpty(newPass)) setEditErr(1, true);
						if(TextUtils.isEmpty(twicePass)) setEditErr(2, true);
					}else if(oldPass.length()<6){
						// Checks run in order (old length, new length, match), and only the first
						// failure is reported. The repeat field needs no length check of its own:
						// once the new password has at least 6 characters and the two are equal,
						// the repeat has at least 6 too.
						showErrTip(R.string.toast_password_less);
						setEditErr(0, true);
					}else if(newPass.length()<6){
						showErrTip(R.string.toast_password_less);
						setEditErr(1, true);
					}else if(!newPass.equals(twicePass)){
						showErrTip(R.string.toast_new_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
						
					}else {
						// The flag is set before the callback runs, so a second tap while the
						// request is pending takes the toast branch.
						imm.hideSoftInputFromWindow(btnSure.getWindowToken(), 0);
						isModifying = true;
						// Action 10096 must match the case in response; the array holds the old
						// password first, then the new one.
						iCallBack.viewAction(10096, new String[]{oldPass,newPass});
					}
				}
			}

		});
	}
	/**
	 * Sets the tip text from a string resource, makes the label visible and restarts the shake.
	 */
	final void showErrTip(int tip_id) {

        tvErr.setText(tip_id);

        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }

    /**
     * INVISIBLE, not GONE, keeps the label's space, so the fields do not move when the tip comes
     * and goes.
     */
    final void cleanErrTip() {

        tvErr.setVisibility(View.INVISIBLE);
    }
    
    
    /**
     * Type 0, 1 and 2 select the old, new and repeat fields; any other value changes nothing. The
     * left key icon is set again each time, and the right icon is the error icon or null.
     */
    final void setEditErr(int type, boolean isError) {

        Resources rs = getResources();
        Drawable errDrawable = isError ? rs.getDrawable(R.drawable.status_error) : null;
        switch (type) {
            case 0: {
                edOldPass.setCompoundDrawablesWithIntrinsicBounds(rs.getDrawable(R.drawable.ic_32_key), null, errDrawable, null);
            }
            break;
            case 1: {
                edNewPass.setCompoundDrawablesWithIntrinsicBounds(rs.getDrawable(R.drawable.ic_32_key), null, errDrawable, null);
            }
            break;
            case 2: {
                edTwicePass.setCompoundDrawablesWithIntrinsicBounds(rs.getDrawable(R.drawable.ic_32_key), null, errDrawable, null);
            }
            break;
        }
    }

	@Override
	protected void setTitle() {
		// The title's back action finishes the activity if one was passed in.
		setTitleWithoutButton("修改密码", true, -1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(null!=mModifyPasswordActivity)
				{
					mModifyPasswordActivity.finish();
				}
				
			}
		});
		
	}
	/**
	 * For 10096, success closes the activity. Any non-null message is then shown and logged,
	 * whether or not the request succeeded. A null bean shows a generic failure toast. In every
	 * case isModifying is cleared, so the button works again.
	 */
	@Override
	public void response(int action, ResponseBean responseBean) {
		switch (action) {
		case 10096:
			if(responseBean != null){
				if(responseBean.isSuccess()){
					mModifyPasswordActivity.finish();
				}
				
				if(responseBean.message != null){
					ToastUtil.displayToast(responseBean.message);
					PrintLog.i("password", "responseBean.message :"+responseBean.message);
					
				}
			} else {
				ToastUtil.displayToast("修改密码失败，请稍候重试");
			}
			
			isModifying = false;
			break;

		default:
			break;
		}
	}
	
	private Animation shake = null;
	 private TextView tvErr = null;

}
