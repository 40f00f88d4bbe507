/*
 * Drives the login flow through one shared instance. login picks between carrier (CMWAP) auto
 * login, a saved phone/password login, or the failure path; the choice depends on network type,
 * the auto-login flag, stored credentials and SIM state. Each attempt runs in a LoginTask, which
 * shows a cancelable QuickLoadingDialog, calls the matching LoginManager method in the background
 * and routes the response to loginActionBack. On success, credentials or the anonymous id are
 * stored, messages are shown and the ILoginCallBack is notified; on failure the code may call
 * back, toast or open LoginActivity. Every entry point overwrites the context, callback and mode
 * flags, so a new call takes over from the previous one.
 */
package com.melvenia.loginlib;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.melvenia.loginlib.ui.LoginActivity;
import com.melvenia.loginlib.ui.ShowTipViewHelp;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.UserStatusEnum;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;

/**
 * 登陆代理类
 */
public class LoginProxy {
	private static LoginProxy loginProxy = null;

	/**
	 * Set by each entry point and read later by the task, the dialog and the callbacks, so a newer
	 * call's values apply to any response still pending.
	 */
	Context mContext;
	private ILoginCallBack mLoginCallBack;
	/**
	 * When true, no progress dialog is shown and a failure produces no callback, toast or
	 * activity.
	 */
	private boolean mIsBackground;
	/**
	 * When true, any non-null failed response is still passed to the callback and toasted instead
	 * of opening LoginActivity.
	 */
	private boolean mIsFromWap;
	/**
	 * The current attempt; starLoginTask cancels it before starting another, and the dialog's
	 * cancel action also cancels it.
	 */
	LoginTask task = null;

	/**
	 * Refreshed from LoginManager at the start of each login() and read by needLoginByCmwap.
	 */
	private NetworkTypeEnum netWorkType = NetworkTypeEnum.NONE;
	/**
	 * Login type codes set by the entry points and switched on in LoginTask.doLogin.
	 */
	private final int LOGIN_BY_CMWAP = 0;
	private final int LOGIN_BY_USER = 1;
	private final int LOGIN_BY_SMS = 2;
	private final int LOGIN_BY_VISITOR = 3;
	private final int LOGIN_BY_SMS_WAP = 4;

	/**
	 * The loading dialog currently shown, or null; showDialog replaces it and dismissDialog clears
	 * it.
	 */
	private QuickLoadingDialog progressDialog_wait = null;

	/**
	 * Returns the one shared proxy, created on the first call.
	 */
	public static LoginProxy getInstance() {
		if (loginProxy == null) {
			loginProxy = new LoginProxy();
		}
		return loginProxy;
	}

	public void setIsLogout(boolean flag) {
	}

	/** Opens the usage agreement page. */
	public void showProtocol(Context context) {
		context.startActivity(new Intent(context, com.melvenia.loginlib.ui.AgreementActivity.class));
	}

	/**
	 * 登录, 根据网络类型选择登录方式
	 */
	public void login(Context context, ILoginCallBack callback,
			boolean background) {
		// Overwrites the shared state that the task and callbacks read; a background login shows
		// no dialog and reports nothing on failure.
		mContext = context;
		mLoginCallBack = callback;
		mIsBackground = background;
		mIsFromWap = false;

		loginAction();
	}

	public void loginByVisitor(Context context, ILoginCallBack callback) {
		mContext = context;
		mLoginCallBack = callback;
		mIsBackground = false;
		mIsFromWap = false;
		// Visitor login always shows the dialog, because background is forced to false.
		starLoginTask(LOGIN_BY_VISITOR);
	}

	public void loginBySmsForWap(Context context, ILoginCallBack callback) {
		mContext = context;
		mLoginCallBack = callback;
		mIsBackground = false;
		// Marks this as a WAP SMS login, so a non-null failed response still reaches the callback
		// instead of opening LoginActivity.
		mIsFromWap = true;
		starLoginTask(LOGIN_BY_SMS_WAP);
	}

	public void register(Context context, ILoginCallBack callback) {
	}

	/**
	 * 判断网络
	 */
	private void getTrueNetWork() {
		netWorkType = LoginManager.getNetworkType(mContext);
	}

	/**
	 * 判断是否需要通过CMWAP自动登录
	 */
	private boolean needLoginByCmwap() {
		boolean isAutoLogin = LoginManager.getAutoLogin(mContext);
		String phoneNumber = LoginManager.getPhoneNumber(mContext);
		String password = LoginManager.getPassword(mContext);

		// isPassword ends up true only when both the phone number and the password are non-empty.
		boolean isPassword = true;
		if (phoneNumber == null || phoneNumber.equals("")) {
			isPassword = false;
		} else {
			if (password == null || password.equals("")) {
				isPassword = false;
			} else {
				isPassword = true;
			}
		}
		boolean isSimChange = LoginManager.isSIMChange(mContext);
		// Example: on CMNET with auto login on, stored credentials and the same SIM, this returns
		// false, so loginByOtherNet tries the saved password instead.
		return (netWorkType.equals(NetworkTypeEnum.CMWAP) || netWorkType
				.equals(NetworkTypeEnum.CMNET))
				&& isAutoLogin && (!isPassword || isSimChange);
	}

	private void loginAction() {
		// Refreshes the network type first, because needLoginByCmwap reads netWorkType.
		getTrueNetWork();

		if (this.needLoginByCmwap()) {
			loginByCmWap();
		} else {
			loginByOtherNet();
		}
	}

	private void loginByCmWap() {
		starLoginTask(LOGIN_BY_CMWAP);
	}

	private void loginByOtherNet() {
		boolean isAutoLogin = LoginManager.getAutoLogin(mContext);
		boolean hasSimCard = LoginManager.haveSIMCard(mContext);
		boolean isSimChange = LoginManager.isSIMChange(mContext);
		// With no SIM or a changed SIM, no login is attempted and the flow goes straight to
		// loginActionBack(null).
		if (!hasSimCard || isSimChange) {
			LoginManager.setPassword(mContext, ""); // 无SIM卡或SIM卡变更时清除密码
		} else {
			if (isAutoLogin == true) {
				String phoneNumber = LoginManager.getPhoneNumber(mContext);
				String password = LoginManager.getPassword(mContext);
				if (!TextUtils.isEmpty(phoneNumber)
						&& !TextUtils.isEmpty(password)) {
					// The stored password is sent as not-MD5; the return skips the failure path
					// below, and the task's result arrives later through onPostExecute.
					loginWithUserAndPassword(phoneNumber, password, false);
					return;
				}
			}
		}

		// A null response counts as failure, so unless in background mode this opens
		// LoginActivity.
		loginActionBack(null);
	}

	/**
	 * 使用用户名密码登录
	 * 
	 * @param phoneNumber
	 * @param password
	 * @param isMd5
	 */
	private void loginWithUserAndPassword(String phoneNumber, String password,
			boolean isMd5) {
		// doLogin needs exactly these three string params (phone, password, "true"/"false"), or it
		// returns null.
		starLoginTask(LOGIN_BY_USER, phoneNumber, password, isMd5 ? "true"
				: "false");
	}

	/**
	 * Cancelling the previous task keeps only the newest attempt reporting, because a cancelled
	 * AsyncTask does not run onPostExecute.
	 */
	private void starLoginTask(int type, String... params) {
		if (task != null) {
			task.cancel(true);
		}
		task = new LoginTask(type);
		task.execute(params);
	}

	/**
	 * 登录接口回调
	 */
	public void onLoginResponse(ResponseBean<LoginBean> response) {
		// Passes fromDM as true, which stops a failed response from opening LoginActivity.
		loginActionBack(response, true);
	}

	/**
	 * 返回登录action的处理
	 */
	public void loginActionBack(ResponseBean<LoginBean> response) {
		loginActionBack(response, false);
	}

	public void loginActionBack(ResponseBean<LoginBean> response,
			boolean fromDM) {
		// Dismisses any loading dialog first, whatever the outcome.
		dismissDialog();

		// Only a non-null successful response counts as success; a null or unsuccessful one goes
		// to loginFail.
		if (response != null && response.isSuccess()) {
			loginCallback(response);
		} else {
			loginFail(response, fromDM);
		}
	}

	private void loginCallback(ResponseBean<LoginBean> response) {
		if (response != null) {
			if (response.isSuccess()) {
				// For a logged-in user, the returned phone number and encrypted password replace
				// the stored ones and the plain password is cleared.
				if (response.result.userStatusEnum == UserStatusEnum.Login) { // 登录用户
					if (!TextUtils.isEmpty(response.result.encryPassword)) {
						String oldPhoneNumber = LoginManager
								.getPhoneNumber(mContext);

						LoginManager.setPhoneNumber(mContext,
								response.result.phoneNum);
						LoginManager.setEncryptedPassword(mContext,
								response.result.encryPassword);
						LoginManager.setPassword(mContext, "");

						if (TextUtils.isEmpty(oldPhoneNumber)
								|| !oldPhoneNumber
										.equals(response.result.phoneNum)) {
							LoginManager.setPassword(mContext, "");
						}
					}

					if (!TextUtils.isEmpty(response.result.showMsg)) {
						ToastUtil.displayToast(mContext,
								response.result.showMsg, 5);
					}

					String awardHint = response.result.awardHint;
					if (!TextUtils.isEmpty(awardHint)) {
						// what = 3 matches the handler's case 3, which shows the hint after a
						// delay.
						Message msg = new Message();

						msg.obj = awardHint;
						msg.what = 3;
						handler.sendMessage(msg);
					}
				} else if (response.result.userStatusEnum == UserStatusEnum.Anonymous) {
					// For an anonymous user, only the anonymous id is stored.
					LoginManager.setAnonymousId(mContext,
							response.result.AnonymousId);
				}
			}
			// The callback receives result even when isSuccess is false, which happens when
			// loginFail forwards a failed response here.
			if (mLoginCallBack != null) {
				mLoginCallBack.response(response.result);
			}
		}
	}

	private void loginFail(ResponseBean<LoginBean> response, boolean fromDM) {
		// A background login fails silently: no callback, no toast and no activity.
		if (!mIsBackground) {

			// A non-null response from a WAP SMS login, or one with errorCode 1 or 2, goes to the
			// callback and its message is toasted; anything else opens LoginActivity unless fromDM
			// is true.
			if (response != null
					&& (mIsFromWap
							|| response.errorCode == 1
							|| response.errorCode == 2)) {
				loginCallback(response);

				if (response != null && response.message != null) {
					ToastUtil.displayToast(mContext, response.message);
				}
			} else {
				if (!fromDM) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		}
	}

	/**
	 * When a callback is set, response must be non-null, because its result is read directly.
	 */
	public void onRegisterResponse(ResponseBean<? extends RegisterBean> response) {
		if (mLoginCallBack != null) {
			mLoginCallBack.onRegisterResponse(response.result);
		}
	}

	/**
	 * One login attempt: it shows the dialog on the main thread, runs doLogin in the background
	 * and hands the result to loginActionBack.
	 */
	class LoginTask extends
			AsyncTask<String, Void, ResponseBean<LoginBean>> {

		/**
		 * The constructor overwrites this LOGIN_BY_USER default.
		 */
		private int loginType = LOGIN_BY_USER;

		public LoginTask(int type) {
			loginType = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses mContext as it stands when the task starts; showDialog does nothing in
			// background mode.
			LoginProxy.this.showDialog(mContext);
		}

		@Override
		protected ResponseBean<LoginBean> doInBackground(String... params) {
			return this.doLogin(params);
		}

		@Override
		protected void onPostExecute(ResponseBean<LoginBean> response) {
			// This is not reached for a cancelled task, so an attempt that was replaced never
			// reports.
			LoginProxy.this.loginActionBack(response);
		}

		private ResponseBean<LoginBean> doLogin(String... params) {
			ResponseBean<LoginBean> response = null;
			// An unknown type, or LOGIN_BY_USER without exactly three params, leaves response
			// null, which loginActionBack treats as failure.
			switch (loginType) {
			case LOGIN_BY_CMWAP:
				response = LoginManager.loginByCmwap(mContext);
				break;
			case LOGIN_BY_USER:
				if (params != null && params.length == 3) {
					String phoneNumber = params[0];
					String password = params[1];
					// Only the exact string "true" selects loginByKey; anything else uses
					// loginByAccount.
					boolean isMd5 = params[2].equals("true") ? true : false;

					if (!isMd5) {
						response = LoginManager.loginByAccount(mContext,
								phoneNumber, password);
					} else {
						response = LoginManager.loginByKey(mContext,
								phoneNumber, password);
					}
				}
				break;
			case LOGIN_BY_SMS:
				response = LoginManager.loginBySms(mContext);
				break;
			case LOGIN_BY_VISITOR:
				response = LoginManager.loginByVisitor(mContext);
				break;
			case LOGIN_BY_SMS_WAP:
				response = LoginManager.loginBySmsForWap(mContext);
				break;
			default:
				break;
			}

			return response;
		}
	}

	/**
	 * Synchronized; it replaces any existing dialog so that at most one is tracked, and does
	 * nothing in background mode or when context is null.
	 */
	private synchronized void showDialog(Context context) {
		if (!mIsBackground) {

			if (progressDialog_wait != null) {
				dismissDialog();
			}

			if (context != null) {

				// The cancel action, also fired by any key event in QuickLoadingDialog, closes the
				// dialog and cancels the running task.
				View.OnClickListener cListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dismissDialog();
						if (task != null) {
							task.cancel(true);
						}

					}
				};

				progressDialog_wait = new QuickLoadingDialog(context,
						cListener);
				progressDialog_wait.show();
			}
		}
	}

	/**
	 * Does nothing when no dialog is tracked; an exception from dismiss is printed, and the
	 * reference is cleared either way.
	 */
	final void dismissDialog() {
		if (progressDialog_wait != null) {
			try {
				progressDialog_wait.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog_wait = null;
		}
	}

	/**
	 * new Handler() binds to the looper of the thread that creates LoginProxy, so that thread must
	 * have one, or construction throws.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 3:
				// Case 3 carries the award hint string from loginCallback; it is shown through
				// ShowTipViewHelp 800 ms later, using whatever mContext is current at that time.
				final String awardHint = (String) msg.obj;
				// 延迟显示奖励提示语
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ShowTipViewHelp.setContext(mContext);
						ShowTipViewHelp.showView(2000L, true, awardHint);
						
					}
				}, 800L);
				
				break;

			default:

				break;
			}
		}
	};
}
