package com.brinevik.framwork;

import android.app.Activity;
import android.view.View;

/** The title bar's back button: closes the screen the view belongs to. */
class BackClickListener implements View.OnClickListener {

	final BaseView view;

	BackClickListener(BaseView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// If the view's context is not an Activity, the click does nothing.
		if (view.mContext instanceof Activity) {
			((Activity) view.mContext).finish();
		}
	}
}
