package com.melvenia.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Plain two-button dialogs of the account screens. */
public class DialogFactory {

	/** A null listener only closes the dialog. */
	public static AlertDialog commonTwoBtnDialog(Context context, String message, String negativeText,
			String positiveText, DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive) {
		// create() only builds the dialog; the caller has to call show().
		return new AlertDialog.Builder(context).setMessage(message).setNegativeButton(negativeText, negative)
				.setPositiveButton(positiveText, positive).create();
	}
}
