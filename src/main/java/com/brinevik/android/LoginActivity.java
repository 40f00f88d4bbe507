/*
 * Runs the login screen. Before the base is created it loads the saved phone number into the
 * static sPhoneNumber and reads the relogin flag, then setUpViewAction registers the shared login
 * proxy action. The screen closes itself in three cases: the user is already online and this is
 * not a relogin, registration returns RESULT_OK, or the user presses back, which also reports a
 * cancel and broadcasts it.
 */
package com.brinevik.android;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.view.LoginView;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;

public class LoginActivity extends BaseActivity {

    private boolean mRelogin;


	private String TAG = "";

	/**
	 * These fields are static, so they are shared across instances; onDestroy clears sTips but
	 * leaves sPhoneNumber as it is.
	 */
	public static String sPhoneNumber;
	public static String sTips;

	public static final int loginFailActionId = 103;
	public static final int closeDialogActionId = 104 ;// 登录视图关闭对话框
	public static final int REQUEST_REGISTER = 1000;
	public static final long VERIFY_INTERVAL = 60000;

	public static final int PROGRESS_UPDATE = -10002;// 登录界面进度条

	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState){
		super.onBeforeBaseCreate(savedInstanceState);
		sPhoneNumber = SharedPreferencesHelp.getPhoneNum();
		mRelogin = getIntent().getBooleanExtra("relogin", false);
	}

	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back after logging in elsewhere closes this screen
		// unless it was opened with relogin set to true.
		if(!mRelogin && NetworkInfoDP.isUserOnline()){
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
				case REQUEST_REGISTER:
					// 注册成功
					if (resultCode == RESULT_OK){
						finish();
					}
					break;
				default:break;
			}
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected BaseView getBaseView() {
		
	    LoginView loginView = new LoginView(this,this,false);
        return loginView;
	}

	@Override
	protected void onDestroy(){
        // Dismisses the shared proxy's dialog and hides the keyboard before teardown, so neither
        // is left behind once this activity is gone.
        LoginProxyAction.getInstance().onDismissDialog();
		AppUtil.hideSofeKeyBoard(getActivity());
        sTips = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AppUtil.hideSofeKeyBoard(getActivity());
		 String[] value = new String[] { "cancel" };
		 // Reports the cancel on the login action id as a bean with code 1 and message "cancel".
		 // It then broadcasts the cancel action only to this app's package, where CommentActivity
		 // listens for it.
		 this.responseAction(99999900, new ResponseBean<>(1, value[0], null));

		Intent intent = new Intent("com.brinevik.cmdm.ACTION_LOGIN_CANCEL");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
        overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_to_bottom);
		super.onBackPressed();
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}

	@Override
	protected void setUpViewAction() {
		// The login proxy is registered under 99999900, the same id onBackPressed answers with its
		// cancel response. Failures go to LoginResponseAction, and dialog closing goes to
		// NoticeAction under 104.
		super.setUpViewAction();
		// 登录
		register(LoginProxyAction.getInstance().getActivityAction(99999900,getActivity(), new LoginResponseAction(),
				loginFailActionId, new NoticeAction(closeDialogActionId), closeDialogActionId));
		register(new ProgressAction(10044));
	}
	
    private class ProgressAction extends BaseActivity.ActionDefault {

        public ProgressAction(int actionId) {
            super(actionId);
        }
    }
	private  class LoginResponseAction implements IAction<Object, Object> {
		  public LoginResponseAction() {
		}

		@Override
		public int getActionId() {
			return 0;
		}

		@Override
		public void action(Object value) {
			// Forwards the value to the view as the failure response under loginFailActionId (103)
			// and does nothing while no view exists. The value must be a ResponseBean or the cast
			// fails.
			if (null != LoginActivity.this.baseView)
				LoginActivity.this.baseView.response(loginFailActionId, (ResponseBean) value);
		}

		@Override
		public void actionBack(ResponseBean<Object> res) {
		}

	}

	private class NoticeAction implements IAction<Object, Object> {
		private int actionId;

		/**
		 * Unlike LoginResponseAction, which reports id 0, this action returns the id it was built
		 * with.
		 */
		public NoticeAction(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public int getActionId() {
			return actionId;
		}

		@Override
		public void action(Object value) {
			if (SharedPreferencesHelp.getIsReceviceNotice()) {
				
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> res) {
		}
	}

	@Override
	protected String getActivityName() {
		return "login";
	}
}
