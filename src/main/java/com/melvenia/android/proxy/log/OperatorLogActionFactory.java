package com.melvenia.android.proxy.log;

import com.brinevik.framwork.IAction;

/** Wraps an action so that each call is logged with the screen's LogPage (see LogActionInvocationHanlder). */
public class OperatorLogActionFactory {

	public static IAction createAction(IAction action, Class<?> activityClass) {
		return new LogActionInvocationHanlder(activityClass).newProxy(action);
	}

	/**
	 * As above, with the channel id set on the handler before the proxy is built.
	 */
	public static IAction createAction(IAction action, Class<?> activityClass, int channelId) {
		return new LogActionInvocationHanlder(activityClass).setChannel(channelId).newProxy(action);
	}
}
