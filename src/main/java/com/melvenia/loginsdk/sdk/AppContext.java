package com.melvenia.loginsdk.sdk;

import android.content.Context;

/** The host's application context, set by LoginService.init. */
public class AppContext {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context == null ? null : context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
