/*
 * Forwards every click on its view to the activity's own onClick.
 */
package com.android.gifsep;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
	final MMSEditorActivity activity;

	ViewClickListener(MMSEditorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onClick(v);
	}
}
