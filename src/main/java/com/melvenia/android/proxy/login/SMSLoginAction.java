/*
 * Runs the device-flag login for LoginProxyAction and handles its outcome. action() either reports
 * a missing SIM directly or replaces the owner's task with a LoginTask given one argument, which
 * loginData treats as a device-flag login. actionBack completes the login and turns on auto-login,
 * turns error codes 1 to 3 into a "cancel" response, or falls back to the automatic login.
 */
package com.melvenia.android.proxy.login;

import android.text.TextUtils;

import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.brinevik.android.R;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ResponseBean;

class SMSLoginAction extends ActionBase<Object, Object> {
	/**
	 * Keeps the last non-null value between calls and decides the fallback in actionBack.
	 */
	boolean retryCmwap;
	final LoginProxyAction owner;

	SMSLoginAction(LoginProxyAction outer, int actionId) {
		super(actionId);
		this.retryCmwap = false;
		this.owner = outer;
	}

	@Override
	public void action(Object param) {
		if (param != null) {
			// The parameter must be a Boolean; null keeps the previous value.
			retryCmwap = (Boolean) param;
		}
		if (!DeviceHelp.haveSIMCard()) {
			ResponseBean<Object> responseBean = new ResponseBean<Object>(1,
					StringHelp.getResourcesString(R.string.sms_login_no_sim_toast), param);
			responseBean.errorCode = 3;
			actionBack(responseBean);

		} else {
			if (owner.task != null) {
				owner.task.cancel(true);

			}
			owner.task = owner.new LoginTask(this);
			owner.task.execute(new String[] { String.valueOf(retryCmwap) });

		}

	}

	@Override
	public void actionBack(ResponseBean<Object> responseBean) {
		owner.onDismissDialog();
		if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
			owner.loginSuccess(responseBean);
			if (NetworkInfoDP.isUserOnline()) {
				SharedPreferencesHelp.setIsAutoLogin(true);
				SharedPreferencesHelp.setIsAutoLoginByQuickRegister(false);
			}
		} else {
			if (responseBean != null
					&& (responseBean.errorCode == 1 || responseBean.errorCode == 2 || responseBean.errorCode == 3)) {

				if (owner.excuteAction != null) {

					String[] userInfo = { "cancel" };
					ResponseBean<Object> cancelBean = new ResponseBean<Object>(1, userInfo[0], null);
					owner.excuteAction.actionBack(cancelBean);
					ToastUtil.displayToast(responseBean.message);
				}

			} else {
				String msg = null;
				// When true, only the owner's login activity reference is cleared; otherwise
				// AutomaticLoginAction reruns the network-based route choice.
				if (retryCmwap) {
					owner.mActivity = null;
				} else {
					owner.AutomaticLoginAction.action(null);
				}

				if (responseBean != null && !TextUtils.isEmpty(responseBean.message)) {
					msg = responseBean.message;
				} else {
					msg = StringHelp.getResourcesString(R.string.sms_login_fail_toast);
				}
				ToastUtil.displayToast(msg, 5);
				return;

			}
		}
	}
}
