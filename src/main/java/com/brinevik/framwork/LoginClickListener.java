package com.brinevik.framwork;

import android.view.View;

/** "Log in now" on the login-needed panel: runs the view's action again, which asks for login. */
class LoginClickListener implements View.OnClickListener {

	final BaseView view;
	private final int viewId;
	private final Object value;

	LoginClickListener(BaseView view, int viewId, Object value) {
		this.view = view;
		this.viewId = viewId;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		// Sends the same id and value again. With no callback, the tap does nothing.
		if (view.iCallBack != null) {
			view.iCallBack.viewAction(viewId, value);
		}
	}
}
