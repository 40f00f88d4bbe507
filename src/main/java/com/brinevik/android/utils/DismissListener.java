package com.brinevik.android.utils;

import android.content.DialogInterface;

import com.brinevik.android.help.PrintLog;

/** Notes the shared progress dialog's dismissal (ProgressDialogHelp clears its reference itself). */
class DismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only logs. Dismissal changes no state here.
		PrintLog.d("ProgressDialog", "dismissed");
	}
}
