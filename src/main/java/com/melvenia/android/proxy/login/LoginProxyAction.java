/*
 * Drives the app's login flow. It picks a login route from the cached network type, the stored
 * auto-login settings and the SIM serial, runs the network call in an AsyncTask, and sends the
 * result back to a caller-supplied action. A caller first calls getAction or getActivityAction and
 * then calls action() on the returned object. That starts a LoginWorker or LoginTask, whose
 * onPostExecute calls actionBack, which routes to loginSuccess or a loginFail variant. Every flow
 * shares the singleton's mutable state: the follow-up action excuteAction and its
 * paramsLoginFromPage, the context, the background and visitor flags, and the single progress
 * dialog. A later getAction therefore overwrites what earlier callers set.
 */
package com.melvenia.android.proxy.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.android.model.biz.MySpaceBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.ConfirmDialog;
import com.melvenia.android.view.QuickLoginDialog;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.melvenia.common.enums.UserStatusEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.ChannelScrollTabActivity;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.net.NetworkHelp;
import com.brinevik.android.net.NetworkTypeEnum;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.encrypt.AESUtils;

/**
 * 登录的流程控制类
 */
public class LoginProxyAction {

	public static final int ZONE_ITEM_JIFEN = 0x1;
	public static final int ZONE_ITEM_MANBI = 0x2;
	// CMWAP/CMNET下登录失败的标记
	public static final String cmwap_login_fail = "cmwap_login_fail";
	// 快速登录
	public static final String[] quick_Login = { "quick_Login" };
	// 进度条
	public static final String progress_bar = "progress_bar";
	// 是否忽略重要更新重新加载页面。
	public static boolean INGORE = false;
	private static final int loginValue = 1;
	// 短信登录
	private static final int SMSLoginValue = 201;
	// 自动登录
	private static final int AutomaticLogin = 202;

	// 主线程显示Dialog
	private static final int SHOW_DIALOG = 3;

	/**
	 * Cached by getTrueNetWork; isCMWAPorCMNET and the CMWAP checks read this cached value, so
	 * each flow refreshes it before it decides on a route.
	 */
	private NetworkTypeEnum netWorkType = NetworkTypeEnum.NONE;
	private LoginBiz loginBiz = null;
	MySpaceBiz iMySpaceBiz = null;

	/**
	 * The one progress dialog; showDialog dismisses any previous one before creating another, and
	 * onDismissDialog nulls the reference, so at most one dialog is referenced at a time.
	 */
	private QuickLoginDialog progressDialog_wait = null;
	private ConfirmDialog quickRegisterDialog = null;

	/**
	 * The caller's follow-up action, set by getAction. It is run with paramsLoginFromPage once a
	 * login succeeds or the user is already logged in, and it receives a response whose message is
	 * "cancel" when a login is cancelled or rejected with error code 1 or 2.
	 */
	IAction<Object, Object> excuteAction;

	/**
	 * When this is null or a ChannelScrollTabActivity, getCurrentContext uses HdmManager's main
	 * activity instead.
	 */
	Context mContext;// 有可能是activity/application
	private static LoginProxyAction loginProxyAction = null;
	/**
	 * The latest username/password, parameterless or device-flag login task; each new one cancels
	 * the previous task before replacing it, and SMSLoginAction replaces it too.
	 */
	LoginTask task = null;
	// 访客可直接登录吗？
	private boolean isVisitorLogin = true;
	// 标记重要更新回调
	private int updateType = -1;
	private String versionNum = "";

	// 是否后台登录
	boolean mIsBackground = false;

	// 用户主动注销
	private boolean mIsLogout = false;

	/**
	 * 缓存的设备唯一标识，短信登录时使用。
	 */
	private String smsString = "";

	// 登录页面
	Activity mActivity;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * first calls getInstance. Every LoginBiz call receives it, and ManualLoginAction posts
	 * SHOW_DIALOG to it so that the registration dialog is built on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				if (msg.obj != null) {
					// The cast needs an array of at least two entries; ManualLoginAction sends
					// exactly the mobile number and the decrypted password.
					String[] values = (String[]) msg.obj;
					// msg.obj是两个值,第一位手机号码,第二为密码
					showQuickRegisterInfoDialog(getCurrentContext(), values[0],
							values[1]);
				}
				break;
			}
		}
	};

	/**
	 * Uses action id 100000, chooses the route through loginAction and hands the result to
	 * loginActionBack, the same path that AutoLoginAction's results take.
	 */
	private IAction<Object, Object> loginAction = new ActionBase<Object, Object>(100000) {
		@Override
		public void action(Object param) {
			loginAction(this, false);
		}

		@Override
		public void actionBack(ResponseBean<Object> responseBean) {
			loginActionBack(responseBean);
		}
	};

	/**
	 * Same behaviour as loginAction but with id 202; SMSLoginAction calls it as the fallback when
	 * a device-flag login fails and retryCmwap is false.
	 */
	IAction<Object, Object> AutomaticLoginAction = new ActionBase<Object, Object>(AutomaticLogin) {
		@Override
		public void action(Object param) {
			loginAction(this, false);
		}

		@Override
		public void actionBack(ResponseBean<Object> responseBean) {
			loginActionBack(responseBean);
		}
	};

	/**
	 * 阻塞提示信息为空。
	 */
	private IAction<Object, Object> SMSLogin = new SMSLoginAction(this, SMSLoginValue);

	// 跳转到本地登录页面
	private IAction<Object, Object> loginStartLoginActivityAction = new ActionBase<Object, Object>(loginValue) {
		@Override
		public void action(Object param) {
			// Background logins never open the login screen. A non-null param is added as the
			// extra cmwap_login_fail with its string form, while action(null) adds no extra.
			if (!mIsBackground) {
				Context context = getCurrentContext();
				Intent intent = new Intent(context, LoginActivity.class);
				if (param != null) {
					intent.putExtra(cmwap_login_fail, String.valueOf(param));
				}
				context.startActivity(intent);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> responseBean) {
		}
	};

	/**
	 * 外部传入的参数
	 */
	Object paramsLoginFromPage;

	/**
	 * Only reachable through getInstance, so both biz objects live as long as the singleton does.
	 */
	private LoginProxyAction() {
		loginBiz = new LoginBiz();
		iMySpaceBiz = new MySpaceBiz();
	}

	public void setIsLogout(boolean logout) {
		mIsLogout = logout;
	}

	/**
	 * Clears the logout flag so the automatic paths may log in again, and drops the cached device
	 * flag so that loginByonlyFlag fetches a fresh one and marks the login as IMEI-based.
	 */
	public void reSetDefault() {
		mIsLogout = false;
		smsString = "";
	}

	final Context getCurrentContext() {
		Context current = this.mContext;
		if (current == null || current instanceof ChannelScrollTabActivity) {
			return HdmManager.getMainActivity();
		}
		return HdmManager.getCurrentActivityContext();
	}

	/**
	 * 获取实例
	 */
	public static LoginProxyAction getInstance() {
		// Created on the first call; every later call returns the same object, so the flags,
		// dialogs and target action persist across screens.
		if (loginProxyAction == null) {
			loginProxyAction = new LoginProxyAction();
		}
		return loginProxyAction;
	}

	/**
	 * true exits the app through AppUtil; false sets INGORE and runs the pending target action
	 * directly with the stored page parameters.
	 */
	public void updateCancle(boolean isClosetForLogin) {
		if (isClosetForLogin) {
			// 物理退出
			AppUtil.exit(getCurrentContext());
		} else {
			INGORE = true;
			if (excuteAction != null) {
				excuteAction.action(paramsLoginFromPage);
			}
		}
	}

	/**
	 * CMWAP/CMNET下的登录
	 *
	 * @param excuteLogin
	 */
	private void loginByCmWap(IAction<Object, Object> excuteLogin) {
		// 如果已经在线,无需登录
		if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
			if (excuteAction != null) {
				excuteAction.action(paramsLoginFromPage);
			}
		} else if (mIsLogout) {
			// After a manual logout no automatic login is tried; a null response reaches
			// loginActionBack, which treats it as a failure.
			excuteLogin.actionBack(null);
		}

		else {
			showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);

			// A null mode starts a LoginTask with no arguments; loginData then re-checks
			// needLoginByCmwap in the background and calls the CMWAP login.
			nullaryLogin(excuteLogin, null);

		}
	}

	private void sendSms() {
		// Caches the device flag only when auto-login is on, a SIM is present, the SIM serial is
		// unchanged and no username or password is stored; the getSIMData call also records a new
		// serial as a side effect.
		boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
		boolean isHaveSim = DeviceHelp.haveSIMCard();
		boolean simChanged = getSIMData();
		if (isAutoLogin && isHaveSim && !simChanged) {
			String userName = SharedPreferencesHelp.getPhoneNum();
			String pd_password = SharedPreferencesHelp.getPassword();
			if (userName == null || "".equals(userName) || pd_password == null
					|| "".equals(pd_password)) {
				// 当本地无用户名密码,缓存设备唯一标识
				try {
					if (Utils.isStringNullOrEmpty(smsString)) {
						String imei = Utils.getOnlyFlag(getCurrentContext());
						smsString = imei;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loginByOtherNet(IAction<Object, Object> excuteLogin) {
		// 只允许非阻塞登录行为
		if (isVisitorLogin) {
			// In visitor mode only the None status triggers a login. That parameterless task
			// resolves to the anonymous-id login, because needLoginByCmwap is false while
			// isVisitorLogin is true. Any other status runs the target action straight away.
			if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.None) {
				showDialog(getCurrentContext(), LoginDialogTypeEnum.GUEST);
				nullaryLogin(excuteLogin, null);
			} else {
				if (excuteAction != null) {
					excuteAction.action(paramsLoginFromPage);
				}
			}
		} else {
			// 不允许非阻塞登录行为
			showDialog(mContext, LoginDialogTypeEnum.GUEST);
			// The dialog is shown before the status check and closed again right away when the
			// user is already logged in.
			if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
				onDismissDialog();
				if (excuteAction != null) {
					excuteAction.action(paramsLoginFromPage);
				}
			} else if (mIsLogout) {
				// 如果是手动注销,重登录时不再自动登录,留在原界面。
				excuteLogin.actionBack(null);
			}
			else {
				boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
				// getSIMData clears the stored username and password on a SIM change unless the
				// quick-register flag is set, so that branch lands in the else below.
				boolean simChanged = getSIMData();
				// 如果自动登录则直接取用户名和密码
				if (!simChanged && isAutoLogin) {
					String userName = SharedPreferencesHelp.getPhoneNum();
					String pd_password = SharedPreferencesHelp.getPassword();
					if ((userName == null) || "".equals(userName)
							|| (pd_password == null) || "".equals(pd_password)) {
						excuteLogin.actionBack(null);
						return;
					} else {
						// Three arguments with "password" last make loginData pass isUserName =
						// true to LoginBiz.
						UserNamePasswordLogin(excuteLogin, userName,
								pd_password);
					}
				}// 换了SIM卡或不自动登录
				else {
					excuteLogin.actionBack(null);
					return;
				}
			}
		}
	}

	/**
	 * Skips the network when already logged in; otherwise the PbsLogin result goes to the given
	 * action's actionBack.
	 */
	final void loginByPbs(IAction<Object, Object> action, String accessid) {
		if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
			if (excuteAction != null) {
				excuteAction.action(paramsLoginFromPage);
			}
		} else {
			showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);
			new PbsLogin(action).execute(new String[]{accessid});
		}
	}

	/**
	 * 根据当前网络选择登录方式。
	 * 
	 * @param action
	 */
	final void loginAction(IAction<Object, Object> action, boolean isUserInfo) {
		// The network type must be refreshed first because needLoginByCmwap and isCMWAPorCMNET
		// read the cached field.
		getTrueNetWork();
		if (needLoginByCmwap()) {
			loginByCmWap(action);
		} else {
			loginByOtherNet(action);
		}
	}

	/**
	 * Has a side effect: getSIMData stores the current serial. With a readable SIM only the first
	 * call after a change returns true, so a second evaluation in the same flow sees no change.
	 */
	private boolean needLoginByCmwap() {
		boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
		String userName = SharedPreferencesHelp.getPhoneNum();
		String pd_password = SharedPreferencesHelp.getPassword();
		boolean isCheck = false;
		if (userName != null && !userName.equals("") && pd_password != null
				&& !pd_password.equals("")) {
			isCheck = true;
		}
		boolean simChanged = getSIMData();
		// Example: CMNET, auto-login on, visitor off and an account is stored, but the serial
		// changed, so simChanged is true and the result is true. With the same account and an
		// unchanged SIM, !isCheck and simChanged are both false and the result is false.
		return isCMWAPorCMNET() && isAutoLogin && (!isCheck || simChanged)
				&& !isVisitorLogin;
	}

	final void loginActionBack(final ResponseBean<Object> responseBean) {
		// Success needs isSuccess == 0 and a non-null result; a null response, as sent after a
		// manual logout or when LoginWorker yields nothing, goes to loginFail.
		if (responseBean != null && responseBean.isSuccess == 0
				&& responseBean.result != null) {
			loginSuccess(responseBean);
		}// 登录失败
		else {
			loginFail(responseBean);
		}
		// Resetting the background flag after handling lets the next flow show dialogs and open
		// the login screen again.
		mIsBackground = false;
		onDismissDialog();
	}

	private void getTrueNetWork() {
		netWorkType = NetworkHelp.getNetworkType();
		NetworkInfoDP.setNetworkType(netWorkType);
	}

	/**
	 * 手动登录使用的行为
	 * 
	 * @param errorBack
	 *            错误回调
	 * @return
	 */
	public IAction getActivityAction(int actionId, Activity activity,
			IAction<Object, Object> errorBack, int errorActionId,
			IAction<Object, Object> successBack, int successActionId) {
		// Only activity and errorBack are kept by ManualLoginAction; successBack and the two id
		// arguments are not stored.
		return new ManualLoginAction(actionId, activity, errorBack, errorActionId, successBack, successActionId);
	}

	/**
	 * activity中自动登录使用。负责显示dialog。
	 */
	public IAction<Object, Object> getAction(Context context,
			IAction<Object, Object> backAction, ICallBack callBack,
			Object paramsLoginFromPage,boolean isBackground) {
		// These fields are shared by every action this singleton hands out, so the returned
		// AutoLoginAction reads the values from the latest getAction call.
		this.paramsLoginFromPage = paramsLoginFromPage;
		this.mIsBackground = isBackground;

		// Visitor login defaults to allowed. Only a ViewActionParam can turn it off; any other
		// parameter type throws a ClassCastException here, which is logged, and the default stays.
		isVisitorLogin = true;

		if (paramsLoginFromPage != null) {
			try {
				ViewActionParam param = (ViewActionParam)paramsLoginFromPage;
				if (param != null) {
					isVisitorLogin = param.isVisitor();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		this.excuteAction = backAction;
		this.mContext = context;
		getTrueNetWork();
		return new AutoLoginAction();
	}

	public void setLoginActivity(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * SIM卡是否更换(或无法读取)。更换时记录新的序列号，非快速注册自动登录时清除保存的账号密码。
	 * 
	 * @return
	 */
	private boolean getSIMData() {

		// Reading the serial needs the phone-state permission. Example: stored "A" and read "B"
		// stores "B", clears the credentials unless the quick-register flag is set, and returns
		// true. A null or empty serial stores "" and returns true on every call.
		String deviceNumber = ((TelephonyManager) HdmManager
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE))
				.getSimSerialNumber();

		if (!Utils.isStringNullOrEmpty(deviceNumber)) {
			if (deviceNumber.equals(SharedPreferencesHelp.getSimNum())) {
				return false;
			}
		} else {
			deviceNumber = "";
		}

		SharedPreferencesHelp.setSimNum(deviceNumber);
		// Accounts created by quick registration keep their saved credentials across a SIM change;
		// loginWithSavedAccount relies on this.
		if (!SharedPreferencesHelp.getIsAutoLoginByQuickRegister()) {
			SharedPreferencesHelp.setPhoneNum("");
			SharedPreferencesHelp.setPassword("");
		}

		return true;
	}

	/**
	 * 快速注册信息的dialog
	 * 
	 * @param context
	 * @param userName
	 * @param userPassWord
	 */
	final synchronized void showQuickRegisterInfoDialog(Context context,
			String userName, String userPassWord) {

		// Replaces any registration dialog that is still showing, so two are never stacked.
		if (quickRegisterDialog != null) {
			onDismissQuickRegisterDialog();
		}
		if (context != null) {
			View.OnClickListener cancelListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quickRegisterDialog = null;
				}
			};
			View.OnClickListener confirmListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirm button dismisses the dialog explicitly; the cancel listener
					// above only drops the reference.
					quickRegisterDialog.dismiss();

					quickRegisterDialog = null;
				}

			};

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.dialog_quick_register, null,
					false);

			TextView userNameTV = (TextView) view.findViewById(R.id.tvUserName);
			userNameTV.setText(userName);

			TextView userPassWordTV = (TextView) view
					.findViewById(R.id.tvUserPassWord);
			userPassWordTV.setText(userPassWord);

			// The labels and buttons are fixed here; the inflated layout carrying the number and
			// password then replaces the dialog's content.
			quickRegisterDialog = new ConfirmDialog(context, "注册成功", "",
					"修改密码", confirmListener, "取消", cancelListener);
			quickRegisterDialog.setContentView(view);
			quickRegisterDialog.show();
		}
	}

	/**
	 * 
	 * @param context
	 *            显示对话框的上下文。
	 * @param loginMode
	 *            LoginDialog的不同样式定义。
	 */
	final synchronized void showDialog(Context context,
			LoginDialogTypeEnum loginMode) {

		// Background logins never show the progress dialog. The context is cast to ICallBack, so
		// any context passed in must implement it or the cast throws.
		if (!mIsBackground) {
			if (progressDialog_wait != null) {
				onDismissDialog();
			}
			if (context != null) {
				progressDialog_wait = new QuickLoginDialog(context, (ICallBack) context,
						loginMode, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (progressDialog_wait != null) {
									progressDialog_wait.dismiss();
									progressDialog_wait = null;
								}
							}
						});
				progressDialog_wait.show();
				// Back may dismiss the dialog, but touches outside it do not.
				progressDialog_wait.setCancelable(true);
				progressDialog_wait.setCanceledOnTouchOutside(false);
			}
		}
	}

	public void onDismissDialog() {
		if (progressDialog_wait != null) {
			try {
				// An exception thrown by dismiss is logged and the reference is still cleared.
				progressDialog_wait.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog_wait = null;
		}
	}

	public void onDismissQuickRegisterDialog() {
		if (quickRegisterDialog != null) {
			try {
				quickRegisterDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			quickRegisterDialog = null;
		}
	}

	private void nullaryLogin(IAction<Object, Object> excuteAction,
			String loginMode) {

		// Any non-null mode routes to SMSLogin with retryCmwap = true, and its result reaches
		// SMSLoginAction.actionBack, not the passed action. A null mode starts a parameterless
		// LoginTask whose result goes to excuteAction.
		if (loginMode != null) {

			SMSLogin.action(true);
		} else {

			if (task != null) {
				task.cancel(true);
			}
			task = new LoginTask(excuteAction);
			task.execute(new String[] {});
		}
	}

	private void UserNamePasswordLogin(IAction<Object, Object> excuteAction,
			String userName, String password) {

		// The third entry tags these as account credentials for loginData's isUserName check.
		final String[] names = new String[] { userName, password, "password" };
		if (task != null) {
			task.cancel(true);
		}
		task = new LoginTask(excuteAction);
		task.execute(names);
	}

	/**
	 * 在登录中如果版本号不一致，进行跳转。
	 * 
	 * @param loginInfo
	 */
	private void gotoUpdataActivityByVersionNum(final LoginInfo loginInfo) {
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			public void run() {
			}
		});
	}

	private void updateManbi() {
		// 通知秒币更新信息
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			public void run() {
				iMySpaceBiz.updateUserInfo();
				// 个人信息 充值订单 更新
				iMySpaceBiz.getRechargeOrderCount();
				// 阅读首页 评论免费更新
				iMySpaceBiz.getUserCommentTastNum();
			}
		});
	}

	private void saveUserInfoAndSetAutoLogin(String userName, String password,
			boolean isAutoLogin, boolean isAutoLoginByQuickRegister) {
		savePhoneAndPassword(userName, password);
		// Credentials are written first, but the auto-login flags change only when NetworkInfoDP
		// already reports the user online, which loginSuccess sets beforehand.
		if (NetworkInfoDP.isUserOnline()) {
			SharedPreferencesHelp.setIsAutoLogin(isAutoLogin);
			SharedPreferencesHelp
					.setIsAutoLoginByQuickRegister(isAutoLoginByQuickRegister);
		}
	}

	private void savePhoneAndPassword(String userName, String password) {
		// Either value being null or empty skips both writes, so the previously stored pair
		// remains.
		if (!(userName == null) && !(password == null) && !(userName.equals(""))
				&& !(password.equals(""))) {
			SharedPreferencesHelp.setPhoneNum(userName);
			SharedPreferencesHelp.setPassword(password);
		}
	}

	private void removeContext() {
	}

	/**
	 * 登录成功
	 */
	final void loginSuccess(ResponseBean<Object> responseBean) {
		// The login screen is finished before any state changes, so success always closes it, even
		// for anonymous results.
		if (mActivity != null) {
			// 强制结束登录页面
			AppUtil.hideSofeKeyBoard(mActivity);
			removeContext();
			mActivity.finish();
		}
		LoginInfo loginInfo = (LoginInfo) responseBean.result;
		// 标志用户已经登录，保存编码后的密码
		if (loginInfo.userStatusEnum == UserStatusEnum.Login
				&& loginInfo.user_info != null) {

			UserStatusEnum originalEnum = NetworkInfoDP.getUserStatusEnum();
			UserStatusEnum sourceEnum = UserStatusEnum.None;
			// The status is written unless updateType is 2; the shown code keeps updateType at -1,
			// so here it is always written.
			if (updateType != 2) {
				NetworkInfoDP.setUserStatusEnum(loginInfo.userStatusEnum);
			}
			loginBiz.saveInfo(loginInfo.user_info.userId);
			// 保存头像
			loginBiz.saveUserIcon(loginInfo.user_info.userId,
					loginInfo.user_info.user_thum_url);
			// 保存编码后的密码
			if (loginInfo.user_info.encry_password != null
					&& loginInfo.user_info.encry_password.length() > 0) {
				// The old number is read before it is overwritten, so the comparison below uses
				// the previous value. Example: stored "A" and server "B" clears the saved
				// password, while stored "B" and server "B" keeps it.
				String userName = SharedPreferencesHelp.getPhoneNum();
				SharedPreferencesHelp.setPhoneNum(loginInfo.user_info.mobileNum);
				SharedPreferencesHelp.setLoginKey(loginInfo.user_info.encry_password);

				// 登录的手机号与更新的手机号不一样时,删除原有密码
				if (TextUtils.isEmpty(userName)
						|| !userName.equals(loginInfo.user_info.mobileNum)) {
					SharedPreferencesHelp.setPassword("");
				}
			}

			// 登录用户的Id
			String userId = UserInfoDP.getUserInfo().userId;

			// pushUserId and userId are read here; nothing below in this method uses them.
			String pushUserId = SharedPreferencesHelp.getPushUserId();

			updateManbi();
			BaseStaticstics.getInstance().loginEvent(
					HdmManager.getAppcationContext());

		} else if (loginInfo.userStatusEnum == UserStatusEnum.Anonymous) {
			// Anonymous logins store only the id, both as the saved user and as the anonymous id
			// that loginWithVisitor sends next time.
			if (updateType != 2) {
				NetworkInfoDP.setUserStatusEnum(loginInfo.userStatusEnum);
			}
			loginBiz.saveInfo(loginInfo.user_info.userId);

			SharedPreferencesHelp.setAnonymousId(loginInfo.user_info.userId);

			BaseStaticstics.getInstance().unloginUserEvent(mContext);
		} else {
			// 直接跳转到本地登录页面
			loginStartLoginActivityAction.action(null);
			// Returning here skips the target action, since neither a user nor a visitor is logged
			// in.
			return;

		}
		versionNum = SharedPreferencesHelp.getVersion();

		// The follow-up action runs only after the status, account data and statistics have been
		// handled.
		if (excuteAction != null) {
			excuteAction.action(paramsLoginFromPage);
		}

	}

	/**
	 * 登录失败
	 */
	private void loginFail(ResponseBean<Object> responseBean) {
		// Background failures are silent. Codes 1 and 2 become a "cancel" response plus a toast,
		// and the toast appears only when a target action exists. Any other failure opens the
		// login screen, with the cmwap marker on CMWAP or CMNET.
		if (!mIsBackground) {
			if (responseBean != null
					&& (responseBean.errorCode == 1 || responseBean.errorCode == 2)) {
				if (excuteAction != null) {
					String[] userInfo = { "cancel" };
					ResponseBean<Object> cancelBean = new ResponseBean<Object>(
							1, userInfo[0], null);
					excuteAction.actionBack(cancelBean);
					ToastUtil.displayToast(responseBean.message);
				}
			} else if (isCMWAPorCMNET()) {
				loginStartLoginActivityAction.action(cmwap_login_fail);
			} else {
				loginStartLoginActivityAction.action(null);
			}
		}
	}

	/**
	 * 手动登录失败的提示
	 */
	private void loginFail(ResponseBean<Object> responseBean,
			boolean isUserCancleLogin) {
		// Shows the server message unless the user cancelled. Without a login activity or a
		// message, the generic network-error toast appears even for cancellations.
		if (mActivity != null && responseBean != null
				&& !Utils.isStringNullOrEmpty(responseBean.message)) {
			if (!isUserCancleLogin) {
				ToastUtil.displayToast(responseBean.message, 5);
			}
		} else {
			ToastUtil.displayToast(StringHelp
					.getResourcesString(R.string.dialog_login_network_error_content));
		}
	}

	/**
	 * Manual login from a form. A two-element array logs in with a number and password, while
	 * ["quick_Login"] starts the device-flag login. Its constructor overwrites the outer
	 * mActivity, which loginSuccess later finishes.
	 */
	public class loginLoginActivityAction extends ActionBase<Object, Object> {
		int actionId;
		boolean isQuickLogin;
		IAction<Object, Object> quickFailAction;
		int quickFailActionId;
		IAction<Object, Object> closeDialogAction;
		int closeDialogActionId;
		String phoneNum;
		String password;

		public loginLoginActivityAction(int actionId, Activity activity,
				IAction<Object, Object> quickFailAction, int quickFailActionId,
				IAction<Object, Object> closeDialogAction,
				int closeDialogActionId) {
			super(actionId);
			isQuickLogin = false;
			mActivity = activity;
			this.actionId = actionId;
			this.quickFailAction = quickFailAction;
			this.quickFailActionId = quickFailActionId;
			this.closeDialogAction = closeDialogAction;
			this.closeDialogActionId = closeDialogActionId;
		}

		@Override
		public void action(Object arg0) {
			// Clears any earlier dialog and quick-login state so that a repeated tap starts clean.
			onDismissDialog();
			isQuickLogin = false;
			getTrueNetWork();
			String[] userInfo = (String[]) arg0;
			// Two or more entries are treated as number and password; they are kept so actionBack
			// can save them after a success.
			if (userInfo != null && userInfo.length > 1) {
				if (null != mActivity) {
					showDialog(mActivity, LoginDialogTypeEnum.NORMAL);
				} else {
					showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);
				}
				this.phoneNum = userInfo[0];
				this.password = userInfo[1];
				UserNamePasswordLogin(this, userInfo[0], userInfo[1]);
			} else {
				this.phoneNum = "";
				this.password = "";
				if (userInfo != null && userInfo.length > 0
						&& userInfo[0] != null
						&& userInfo[0].equals(quick_Login[0])) {
					// 快速登录
					if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
						onDismissDialog();
						if (excuteAction != null) {
							excuteAction.action(paramsLoginFromPage);
						}
					} else {
						isQuickLogin = true;
						// 只允许非阻塞登录
						if (isVisitorLogin && !isCMWAPorCMNET()) {
							if (null != mActivity) {
								showDialog(mActivity, LoginDialogTypeEnum.GUEST);
							} else {
								showDialog(getCurrentContext(),
										LoginDialogTypeEnum.GUEST);
							}
						}
						// 不允许非阻塞登录
						else {
							if (null != mActivity) {
								showDialog(mActivity, LoginDialogTypeEnum.NORMAL);
							} else {
								showDialog(getCurrentContext(),
										LoginDialogTypeEnum.NORMAL);
							}
						}
						// Goes through SMSLogin, so its result arrives at
						// SMSLoginAction.actionBack and this action's own actionBack is not
						// called.
						nullaryLogin(this, quick_Login[0]);
					}
				} else {
					// 已经登录直接执行行为
					if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
						onDismissDialog();
						if (excuteAction != null) {
							excuteAction.action(paramsLoginFromPage);
						}
					}
					// 没有登录用户
					else {
						onDismissDialog();
					}

				}
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> responseBean) {
			// The dialog closes first on every path, because each branch below may toast or finish
			// the activity.
			onDismissDialog();
			if (responseBean != null && responseBean.isSuccess == 0
					&& responseBean.result != null) {
				loginSuccess(responseBean);
				// After a device-flag login these fields are empty, so savePhoneAndPassword writes
				// nothing and only the auto-login flags may change.
				saveUserInfoAndSetAutoLogin(phoneNum, password, true, false);
				if (closeDialogAction != null) {
					closeDialogAction.action(closeDialogActionId);
				}
			} else {
				boolean isUserCancleLogin = false;
				// 用户取消登录
				if (responseBean != null && responseBean.message != null
						&& !responseBean.message.equals("")
						&& responseBean.message.equals("cancel")) {
					// A cancellation is forwarded to the target action, but the network checks
					// below still run.
					if (excuteAction != null) {
						excuteAction.actionBack(responseBean);
					}
					isUserCancleLogin = true;
				}
				// 如果网络类型是CMWAP和CMNET并且手动登录错误,跳转到登录界面。
				if (isCMWAPorCMNET()) {
					if (null != mActivity) {
						AppUtil.hideSofeKeyBoard(mActivity);
					}

					if (!isUserCancleLogin) {
						// 来自快速登录的错误回调。
						if (isQuickLogin) {
							if (quickFailAction != null) {
								quickFailAction.action(netWorkType);
							}
							if (closeDialogAction != null) {
								closeDialogAction.action(closeDialogActionId);
							}
						} else {
							loginStartLoginActivityAction.action(null);
						}
					}

					// 账号密码登录失败的提示
					if (phoneNum != null && !phoneNum.equals("")
							&& password != null && !password.equals("")) {
						loginFail(responseBean, isUserCancleLogin);
					}

				}
				// CMWAP和CMNET以外的网络，游客登录。
				else if (isVisitorLogin) {
					if (excuteAction != null) {
						loginFail(responseBean, isUserCancleLogin);
						String[] userInfo = { "cancel" };
						responseBean = new ResponseBean<Object>(
								1, userInfo[0],
								null);
						excuteAction.actionBack(responseBean);

						if (mActivity != null) {
							removeContext();
							mActivity.finish();
						}
						return;
					}

				}

				else {
					// 异常终止
					if (responseBean != null && responseBean.message != null
							&& !responseBean.message.equals("")) {
						// Any non-empty message ends handling here: "cancel" closes the activity,
						// and any other text is shown as a toast.
						if (responseBean.message.equals("cancel")) {
							if (mActivity != null) {
								removeContext();
								mActivity.finish();
							}
							return;
						}
						ToastUtil.displayToast(responseBean.message, 5);
						return;
					}
					if (isQuickLogin) {
						if (quickFailAction != null) {
							quickFailAction.action(netWorkType);
						}
						return;
					}
					ToastUtil.displayToast(StringHelp
							.getResourcesString(R.string.dialog_login_network_error_content));
				}

			}
		}

	}

	/**
	 * 根据参数执行登录，得到登录结果
	 * 
	 * @param param
	 * @return
	 */
	private ResponseBean<LoginInfo> loginData(String... param) {
		ResponseBean<LoginInfo> loginInfo = null;

		// The argument count picks the route. Two or more means number and password, one means the
		// device-flag login (its value is not read), and none means the CMWAP login or the
		// anonymous id. Any other case, and any exception, returns null.
		if (param != null && param.length > 1) {
			// 用户名和密码登录
			try {
				// Example: {"13800000000", "pw", "password"} gives true, while a two-element form
				// array gives false.
				boolean isUserName = param.length == 3
						&& param[2].equals("password");
				loginInfo = loginBiz.login(param[0], param[1], handler,
						mIsBackground, isUserName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (param != null && param.length > 0) {

			// 快速登录使用设备唯一标识进行登录
			loginInfo = loginByonlyFlag();
		} else {
			try {
				if (needLoginByCmwap()) {
					loginInfo = loginBiz.login(handler);
				} else if (isVisitorLogin) {
					loginInfo = loginBiz.getAnonymousId(handler,
							SharedPreferencesHelp.getAnonymousId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return loginInfo;
	}

	/**
	 * isUseImeiLogon is true only when the flag is fetched during this call; a cached smsString
	 * sends false. An empty flag returns null, which the caller turns into a failure.
	 */
	private ResponseBean<LoginInfo> loginByonlyFlag() {
		ResponseBean<LoginInfo> loginInfo = null;
		try {
			boolean isUseImeiLogon = false;
			if (Utils.isStringNullOrEmpty(smsString)) {
				String imei = Utils.getOnlyFlag(getCurrentContext());
				smsString = imei;
				isUseImeiLogon = true;
			}
			if (!Utils.isStringNullOrEmpty(smsString)) {
				loginInfo = loginBiz.login(smsString, isUseImeiLogon, handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginInfo;
	}

	private boolean isCMWAPorCMNET() {
		// Reads the cached type, so results depend on the last getTrueNetWork call.
		return netWorkType.equals(NetworkTypeEnum.CMWAP)
				|| netWorkType.equals(NetworkTypeEnum.CMNET);
	}

	/**
	 * <p>
	 * 异步登录
	 * </p>
	 * 
	 */
	class LoginTask extends AsyncTask<String, Void, ResponseBean<LoginInfo>> {

		/**
		 * Forwards its result to the action given in the constructor; a null result becomes a
		 * failure response with isSuccess 1, so actionBack always receives a non-null bean.
		 */
		private IAction action;

		public LoginTask(IAction iAction) {
			action = iAction;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ResponseBean<LoginInfo> doInBackground(String... params) {
			ResponseBean<LoginInfo> result = loginData(params);
			return result;
		}

		@Override
		protected void onPostExecute(ResponseBean<LoginInfo> result) {
			if (result == null) {
				result = new ResponseBean<LoginInfo>(
						1, "登录失败，请稍侯重试！", null);
			}

			action.actionBack(result);
		}

	}

	/**
	 * 非阻塞,提示信息不为空
	 */
	private class ManualLoginAction extends ActionBase<Object, Object> {

		/**
		 * Handles logins started through getActivityAction: it runs a LoginWorker for the given
		 * ViewActionParam and then sends only errors to loginFailedAction.
		 */
		private IAction loginFailedAction;
		private ViewActionParam param;
		private Activity activity;
		
		public ManualLoginAction(int actionId,
				Activity activity,
				IAction<Object, Object> errorBack, int errorActionId,
				IAction<Object, Object> successBack, int successActionId) {
			super(actionId);
			this.activity = activity;
			this.loginFailedAction = errorBack;
		}

		@Override
		public void action(Object param) {
			// The parameter is kept for actionBack, which reads the login type and credentials
			// from it. A parameter that is not a ViewActionParam throws here before any work
			// starts.
			this.param = (ViewActionParam) param;
			
			//开始登陆逻辑
			new LoginWorker(this).execute(param);

			//登陆状态框
			if (null != activity) {
				showDialog(activity, LoginDialogTypeEnum.NORMAL);
			} else {
				showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);
			}
		}


		@Override
		public void actionBack(ResponseBean<Object> responseBean) {
			onDismissDialog();
			// Success is judged by isSuccess() and does not re-check the result, unlike
			// loginActionBack.
			if (responseBean != null && responseBean.isSuccess()){
				BaseStaticstics.getInstance().keyOperationEvent(mContext,
						BaseStaticstics.LOGIN, BaseStaticstics.SUCCESS);
				loginSuccess(responseBean);

				int type = param.getLoginType();
				// 账号登录
				if (3 == type) {
					String[] userInfo = (String[]) param.getParam();
					LoginInfo loginInfo = (LoginInfo) responseBean.result;
					boolean autoReLoginSign = loginInfo.user_info != null
							&& loginInfo.user_info.getUserType() == 14;
					saveUserInfoAndSetAutoLogin(userInfo[0], userInfo[1], true,
							autoReLoginSign);
				}
				// 快速注册
				else if (7 == type) {
					// Type 7 receives an AES-encrypted password, decrypts it with the user key,
					// saves it, and posts the plain pair to the handler so the registration dialog
					// can show it.
					LoginInfo loginInfo = (LoginInfo) responseBean.result;

					if (loginInfo.user_info != null) {
						String mobileNo = loginInfo.user_info.mobileNum;
						String password = loginInfo.user_info.user_password;
						if (!TextUtils.isEmpty(mobileNo)
								&& !TextUtils.isEmpty(password)) {
							{
								if (!android.text.TextUtils.isEmpty(password)) {
									// 对密码解密
									password = AESUtils.decrypt(
											EncryptManager.getUserKey(),
											password);
								}
								saveUserInfoAndSetAutoLogin(mobileNo, password,
										true, true);
								// 通知主线程显示注册信息
								String[] userInfo = { mobileNo, password };
								Message msg = handler.obtainMessage();
								msg.what = SHOW_DIALOG;
								msg.obj = userInfo;
								handler.sendMessage(msg);
								// 用户注册事件统计
								BaseStaticstics.getInstance().userRegisterEvent(
										mContext);
								BaseStaticstics.getInstance().keyOperationEvent(
										mContext, BaseStaticstics.REGISTER,
										BaseStaticstics.SUCCESS);
							}
						} else {
							BaseStaticstics.getInstance().keyOperationEvent(
									mContext, BaseStaticstics.REGISTER,
									BaseStaticstics.FAIL);
						}
					}
				}
			}
			// 登录错误提示
			else {
				// The error callback always runs first. A "cancel" message is also forwarded to
				// the target action, and a toast with the message or the generic SMS failure text
				// follows.
				if (loginFailedAction != null) {
					loginFailedAction.action(responseBean);
				}
				if (responseBean != null && responseBean.message != null
						&& !responseBean.message.equals("")
						&& responseBean.message.equals("cancel")
						&& excuteAction != null) {
					excuteAction.actionBack(responseBean);
				}
				String msg = null;
				if (responseBean != null
						&& !TextUtils.isEmpty(responseBean.message)) {
					if (!responseBean.message.equals("cancel")) {
						BaseStaticstics.getInstance().keyOperationEvent(
								mContext, BaseStaticstics.LOGIN,
								BaseStaticstics.FAIL);
					}
					msg = responseBean.message;
				} else {
					msg = StringHelp
							.getResourcesString(R.string.sms_login_fail_toast);
				}
				ToastUtil.displayToast(msg, 5);
			}
		}
	}

	/**
	 * Single-argument PBS login whose argument is the access id; a null result becomes the
	 * standard failure response before actionBack runs.
	 */
	private class PbsLogin extends AsyncTask<String, Void, ResponseBean<LoginInfo>> {

		private IAction action;

		public PbsLogin(IAction iAction) {
			action = iAction;
		}

		@Override
		protected ResponseBean<LoginInfo> doInBackground(String... params) {
			String accessid = params[0];
			return loginBiz.loginByPbs(handler, accessid);
		}

		@Override
		protected void onPostExecute(ResponseBean<LoginInfo> result) {
			if (result == null) {
				result = new ResponseBean<LoginInfo>(
						1, "登录失败，请稍侯重试！", null);
			}

			action.actionBack(result);
		}
	}

	/**
	 * Runs one login route on a background thread and returns its bean, or null when no route
	 * applies. The result reaches the owning action's actionBack unchanged.
	 */
	private class LoginWorker extends AsyncTask<Object, Void, Object> {
		private final IAction action;
		public LoginWorker(IAction anAction){
			this.action = anAction;
		}
		ViewActionParam param;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			this.param = (ViewActionParam)params[0];
			
			ResponseBean<LoginInfo> returnResponseBean = null;
			
			// Refreshes the cached network type off the main thread because the CMWAP checks below
			// read it.
			getTrueNetWork();
			
			switch (param.getLoginType()) {
				case 0:
					
					if (needLoginByCmwap()) {
						returnResponseBean = loginWithCmwap();
					}
					else {
						returnResponseBean = loginWithSavedAccount();
					}
					
					break;
				case 1: // 游客登录
				
					// Type 1 skips the call when a visitor is already online, which leaves a null
					// result that loginActionBack treats as a failure.
					if (!NetworkInfoDP.isVisitorOnline()) {
						returnResponseBean = loginWithVisitor();
					}
					break;
				case 3: // 账号登录
					
					returnResponseBean = loginWithAccount(param);
					break;
				case 4: // 短信快速登录
					returnResponseBean = loginWithSMS();
					break;
				case 5: // PBS登录
					returnResponseBean = loginWithPbs(param);
					break;
				case 6:
					
					returnResponseBean = loginWithSavedAccount();
					// loginWithSavedAccount already called getSIMData, so with a readable SIM a
					// change is already recorded. Example: the serial went from "A" to "B", so the
					// saved login returns null, and this second check sees no change and can be
					// false, which leads on to the SMS login.
					if(returnResponseBean == null && needLoginByCmwap()){
						returnResponseBean = loginWithCmwap();
					}
					
					if(returnResponseBean == null){
						returnResponseBean = loginWithSMS();
					}
					break;
				case 7: // 快速注册
					returnResponseBean = loginQuickRegister();
					break;
				default:
					break;
			}
			
			return returnResponseBean;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null result is passed through unchanged; the receiver has to handle it.
			this.action.actionBack((ResponseBean<Object>) result);
		}
	}

	private ResponseBean<LoginInfo> loginWithPbs(ViewActionParam param) {
		// The parameter must hold a String array whose first entry is the access id.
		String[] accessid = ((String[]) param.getParam());
		return loginBiz.loginByPbs(handler, accessid[0]);
	}

	/**
	 * Same test as needLoginByCmwap, except that only CMWAP qualifies here and CMNET does not.
	 */
	private boolean shouldLoginWithCmwap() {
		boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
		String username = SharedPreferencesHelp.getPhoneNum();
		String password = SharedPreferencesHelp.getPassword();
		boolean hasAccount = (username != null && !username.equals("") && password != null && !password.equals(""));
		boolean hasSimChanged = getSIMData();
		return netWorkType.equals(NetworkTypeEnum.CMWAP) && isAutoLogin
				&& (!hasAccount || hasSimChanged) && !isVisitorLogin;
	}
	
	private ResponseBean<LoginInfo> loginWithCmwap() {
		/*****************
		 * cmwap联网登录
		 *****************/
		return loginBiz.login(handler);
	}
	
	private ResponseBean<LoginInfo> loginWithVisitor() {
		/****************
		 * 游客登录
		 ***************/
		return loginBiz.getAnonymousId(handler,
				SharedPreferencesHelp.getAnonymousId());
	}
	
	/**
	 * Returns null unless the SIM is unchanged or the quick-register flag is set, auto-login is
	 * on, and both stored values are non-empty. The null lets case 6 try the next route.
	 */
	private ResponseBean<LoginInfo> loginWithSavedAccount() {
		ResponseBean<LoginInfo> loginInfoResponse = null;

		boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
		
		boolean isAutoLoginByQuickRegister = SharedPreferencesHelp
				.getIsAutoLoginByQuickRegister();
		
		boolean hasSimChanged = getSIMData();
		
		// SIM卡未更换或由快速注册自动登录
		if (!hasSimChanged || isAutoLoginByQuickRegister) {
			// 使用本地保存的账号密码登录
			if (isAutoLogin) {
				String userName = SharedPreferencesHelp.getPhoneNum();
				String pd_password = SharedPreferencesHelp.getPassword();

				if (!TextUtils.isEmpty(userName)
						&& !TextUtils.isEmpty(pd_password)) {
					BaseStaticstics.getInstance().setLastDateForLoginEvent();
					loginInfoResponse = loginBiz.login(userName,
							pd_password, handler, mIsBackground, true);
				}
			}
		}
		
		return loginInfoResponse;
	}
	
	private ResponseBean<LoginInfo> loginWithAccount(ViewActionParam param){
		ResponseBean<LoginInfo> result = null;
		// 手动登录
		String[] userInfo = ((String[]) param.getParam());
		// The parameter must hold at least a number and a password; the fifth argument tags this
		// as an account login.
		result = loginBiz.login(userInfo[0], userInfo[1], handler,
				mIsBackground, true);
		return result;
	}
	
	private ResponseBean<LoginInfo> loginQuickRegister() {
		// 快速注册登录
		return loginBiz.loginByQuickRegister(handler, mIsBackground);
	}
	
	private ResponseBean<LoginInfo> loginWithSMS() {
		ResponseBean<LoginInfo> loginInfoResponse = null;
		// Without a SIM no request is made; error code 3 marks this case for the callers.
		if (!DeviceHelp.haveSIMCard()) {
			loginInfoResponse = new ResponseBean<LoginInfo>(
					1, StringHelp
							.getResourcesString(R.string.sms_login_no_sim_toast),
					null);

			loginInfoResponse.errorCode = 3;
		}
		// IMEI短信登录
		else {
			loginInfoResponse = loginByonlyFlag();
		}
		return loginInfoResponse;
	}
	
	/**
	 * The action returned by getAction: it wraps the stored page parameters, decides whether a
	 * login is needed, and sends results through loginActionBack.
	 */
	private class AutoLoginAction extends ActionBase<Object, Object> {

		private LoginWorker loginWorker;

		public AutoLoginAction() {
			super(100000);
		}

		@Override
		public void action(Object object) {
			ViewActionParam param;
			// A missing or foreign parameter is wrapped with login type 1, so it leads to the
			// visitor login in LoginWorker.
			if(paramsLoginFromPage == null){
				 param = new ViewActionParam(null, 1);
			}
			else if (paramsLoginFromPage instanceof ViewActionParam) {
				 param = ((ViewActionParam) paramsLoginFromPage);	
			}
			else {
				 param = new ViewActionParam(paramsLoginFromPage, 1);
			}

			// 用户已登录时,主动请求重新登录
			boolean reloginWhenAlreadyLogined = NetworkInfoDP
					.isUserOnline();
			
			// Only an online user whose parameter asks to log in again gets the login screen; the
			// relogin and phoneOnly flags travel as extras.
			if (reloginWhenAlreadyLogined
					&& param.isRelogin()) {
				// 打开登录页面重新登录
				Intent intent = new Intent(getCurrentContext(), LoginActivity.class);
				intent.putExtra("relogin", true);
				intent.putExtra("phoneOnly", param.isPhoneOnly());
				getCurrentContext().startActivity(intent);
			} else {
				boolean mShouldLogin = true;
				int type = param.getLoginType();
				// Visitor logins are skipped when a visitor is online, and all other types when a
				// user is online; skipped cases run the target action directly.
				if (1 == type) {
					mShouldLogin = !NetworkInfoDP.isVisitorOnline();
				}
				else {
					 mShouldLogin = !NetworkInfoDP.isUserOnline();
				}
				
				//登录或者注册的场合
				if (mShouldLogin) {
					loginWorker = new LoginWorker(this);
					loginWorker.execute(param);
					
					// The parameter's background flag replaces the one stored by getAction, so it
					// controls the dialog and the later failure handling.
					mIsBackground = param.isBackground();
					if(!param.isBackground()){
						showDialog(getCurrentContext(), LoginDialogTypeEnum.GUEST);
					}
				} else {
					if (excuteAction != null) {
						excuteAction.action(paramsLoginFromPage);
					}
				}
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> result) {
			loginActionBack(result);
		}
	}
}
