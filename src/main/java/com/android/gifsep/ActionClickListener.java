/*
 * Routes a click on its view to the activity's back-press handling, whichever view was clicked.
 */
package com.android.gifsep;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final MMSEditorActivity activity;

	ActionClickListener(MMSEditorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.handleBackPressed();
	}
}
