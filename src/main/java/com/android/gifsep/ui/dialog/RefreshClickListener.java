/*
 * Refresh-link handler for the daily-limit captcha dialog; it starts ImageRefreshTask.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	private final RetryDialog dialog;

	RefreshClickListener(RetryDialog retryDialog) {
		this.dialog = retryDialog;
	}

	public void onClick(View paramView){
		dialog.new ImageRefreshTask().execute(new String[0]);
    }
}
