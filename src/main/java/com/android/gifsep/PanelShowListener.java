/*
 * Shows the editor buttons and turns on drag mode only while bottomMiddleBtn is not visible.
 * DragTouchListener2 reads that flag.
 */
package com.android.gifsep;

import android.view.View;

class PanelShowListener implements View.OnClickListener {
	final MMSEditorActivity activity;

	PanelShowListener(MMSEditorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.bottomMiddleBtn.getVisibility() != View.VISIBLE) { // 面板
			activity.showEditorButtons();
			activity.isDragMode = true;
		}
	}
}
