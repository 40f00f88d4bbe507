/*
 * Refresh-link handler for the picture captcha dialog; it starts GraphicRefreshTask to fetch and
 * draw a new image.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;

class GraphicRefreshListener implements View.OnClickListener {

	private final SendFailDialog dialog;

	GraphicRefreshListener(SendFailDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View paramView) {
		this.dialog.new GraphicRefreshTask().execute(new String[0]);
	}
}
