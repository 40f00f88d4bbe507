/*
 * Confirm button of the popup: it passes the stored send parameters to onSendParamsReady, then
 * closes popupMenu and clears the field.
 */
package com.android.gifsep;

import android.view.View;

class DialogConfirmClickListener implements
		View.OnClickListener {
	/**
	 * Parameters captured when the popup was built; they are handed on unchanged.
	 */
	private final MMSEditorActivityLong.MmsSendParams payload;
	final MMSEditorActivityLong activity;

	DialogConfirmClickListener(MMSEditorActivityLong paramMMSEditorActivityLong,
			MMSEditorActivityLong.MmsSendParams paramMmsSendParams) {
		this.activity = paramMMSEditorActivityLong;
		this.payload = paramMmsSendParams;
	}

	public void onClick(View paramView) {
		this.activity.onSendParamsReady(this.payload);

		this.activity.popupMenu.dismiss();

		this.activity.popupMenu = null;
	}
}
