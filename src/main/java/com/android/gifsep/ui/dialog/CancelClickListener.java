/*
 * Cancel handler for the daily-limit captcha dialog: it closes that dialog and its optional
 * parent, then reports the close.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;

import cn.quaveza.mms.MmsSendParams;

class CancelClickListener implements View.OnClickListener {
	
	private final RetryDialog dialog;

	CancelClickListener(RetryDialog retryDialog) {
		this.dialog = retryDialog;
	}

	public void onClick(View v){
        if (dialog.parentDialog != null) {
        	dialog.parentDialog.dismiss();
        }
        dialog.dismiss();
        // This keeps the day-limit captcha demanded, so a later send still asks for the code.
        MmsSendParams.checkDayLimitSeq = true;
        dialog.listener.onClose();
    }
}
