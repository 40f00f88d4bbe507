package com.melvenia.android.view;

import android.view.View;

/** The title bar's back button handler: a tap calls back(). */
public abstract class TitleListener implements View.OnClickListener {

	public abstract void back();

	@Override
	public void onClick(View v) {
		// Any view this listener is set on acts as a back button.
		back();
	}
}
