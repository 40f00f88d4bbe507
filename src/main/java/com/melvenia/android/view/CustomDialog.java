package com.melvenia.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.melvenia.app.view.CustomBtmDialog;

/** The comic's dialog base: the same dialog as CustomBtmDialog, under the name its views use. */
public class CustomDialog extends CustomBtmDialog {

	/**
	 * Builds a dialog with no layout of its own; setOnDialogButtonClick does nothing on it,
	 * because mLayoutId stays 0.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	private int mLayoutId = 0;

	/** A dialog showing the layout, placed by gravity; its btn_ok reports BUTTON_POSITIVE. */
	public CustomDialog(Context context, int layoutId, int gravity, int theme) {
		super(context, theme);
		mLayoutId = layoutId;
		setContentView(layoutId);
		getWindow().setGravity(gravity);
	}

	public void setOnDialogButtonClick(final OnDialogButtonClick listener) {
		View ok = findViewById(com.brinevik.android.R.id.btn_ok);
		// Only the layout constructor sets mLayoutId, so btn_ok is wired only when the dialog was
		// built from a layout.
		if (mLayoutId != 0 && ok != null) {
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog is closed before the listener runs, so the listener always sees
					// it dismissed.
					dismiss();
					if (listener != null) {
						listener.onClick(CustomDialog.this, v, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
		}
	}
}
