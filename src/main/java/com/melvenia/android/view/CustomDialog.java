package com.melvenia.android.view;

import android.content.Context;

import com.melvenia.app.view.CustomBtmDialog;

/** The comic's dialog base: the same dialog as CustomBtmDialog, under the name its views use. */
public class CustomDialog extends CustomBtmDialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
