package com.android.gifsep.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.quaveza.mms.MmsSendParams;

/**
 * Confirmation of a send over the monthly limit (the server's code 200503): shows the server's
 * message; confirming clears the month check for this send and reports onSuccess.
 */
public class OrderDialog {
	private final AlertDialog dialog;
	private final Dialog parentDialog;
	uiHandler listener;

	public OrderDialog(Context context, Dialog parentDialog, MmsSendParams params) {
		this.parentDialog = parentDialog;
		// Falls back to errorMessage when message is null or empty.
		String text = params.message != null && params.message.length() > 0 ? params.message : params.errorMessage;
		// Not cancelable: the only ways out are the two buttons.
		dialog = new AlertDialog.Builder(context).setMessage(text).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// A static flag, so the month check stays off for the process until other
						// code sets it back.
						MmsSendParams.checkMonthLimit = false;
						// listener is read at click time, so setListener may come after
						// construction.
						if (listener != null) {
							listener.onSuccess();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// Cancelling also closes the dialog this one was opened from.
						if (OrderDialog.this.parentDialog != null && OrderDialog.this.parentDialog.isShowing()) {
							OrderDialog.this.parentDialog.dismiss();
						}
						if (listener != null) {
							listener.onClose();
						}
					}
				}).create();
	}

	public void setListener(uiHandler listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}
}
