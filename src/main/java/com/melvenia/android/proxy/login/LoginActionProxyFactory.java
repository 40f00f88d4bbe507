package com.melvenia.android.proxy.login;

import android.content.Context;

import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.proxy.log.ViewActionParam;

/** Wraps an action that needs a user: it runs only after LoginProxyAction has logged in. */
public class LoginActionProxyFactory {

	public static IAction createLoginAction(final Context context, final ICallBack callBack, final IAction action) {
		return new IAction<Object, Object>() {

			@Override
			public int getActionId() {
				return action.getActionId();
			}

			@Override
			public void action(Object param) {
				// Only a ViewActionParam can ask for a background login; any other param logs in
				// in the foreground.
				boolean background = param instanceof ViewActionParam && ((ViewActionParam) param).isBackground();
				// The param goes both to getAction and to the action it returns.
				LoginProxyAction.getInstance().getAction(context, action, callBack, param, background).action(param);
			}

			@Override
			public void actionBack(ResponseBean<Object> objBean) {
				// Results go to the wrapped action unchanged.
				action.actionBack(objBean);
			}
		};
	}
}
