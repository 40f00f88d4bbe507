/*
 * Submit handler for the daily-limit captcha dialog. It rejects an empty code, or starts
 * CaptchaVerifyTask.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
	
	private final RetryDialog dialog;

	SubmitClickListener(RetryDialog retryDialog) {
		this.dialog = retryDialog;
	}

	public void onClick(View paramView) {
		// An empty input only shows a toast. Otherwise cancel, submit and refresh stay unclickable
		// until the task's result handler releases them.
		if (this.dialog.codeInput.getText().toString().equals(""))
			Toast.makeText(this.dialog.context, "操作失败，请重新输入！", 0).show();
		else {
			this.dialog.cancelButton.setClickable(false);
			this.dialog.sureButton.setClickable(false);
			this.dialog.refreshText.setClickable(false);
			
			dialog.new CaptchaVerifyTask().execute(new String[0]);
		}
	}
}
