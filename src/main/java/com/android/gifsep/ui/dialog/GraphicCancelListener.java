/*
 * Cancel handler for the picture captcha dialog: it closes that dialog and its optional parent,
 * then calls onClose.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;

import cn.quaveza.mms.MmsSendParams;

class GraphicCancelListener implements View.OnClickListener {

	private final SendFailDialog dialog;

	GraphicCancelListener(SendFailDialog sendFailDialog) {
		this.dialog = sendFailDialog;
	}

	public void onClick(View paramView) {
		if (this.dialog.parentDialog != null) {
			this.dialog.parentDialog.dismiss();
		}
		this.dialog.dismiss();
		// This keeps the send captcha demanded, so the next send asks for the code again.
		MmsSendParams.checkValidSeq = true;
		this.dialog.listener.onClose();
	}
}
