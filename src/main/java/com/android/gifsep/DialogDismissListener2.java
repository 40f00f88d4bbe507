/*
 * When a managed dialog is dismissed, removes it from the activity by the id given at
 * construction, so the next show of that id builds it again.
 */
package com.android.gifsep;

import android.content.DialogInterface;

class DialogDismissListener2 implements
		android.content.DialogInterface.OnDismissListener {
	private final int dialogId;
	final MMSEditorActivityLong activity;

	DialogDismissListener2(MMSEditorActivityLong paramMMSEditorActivityLong,
			int paramInt) {
		this.activity = paramMMSEditorActivityLong;
		this.dialogId = paramInt;
	}

	public void onDismiss(DialogInterface paramDialogInterface) {
		this.activity.removeDialog(dialogId);
	}
}
