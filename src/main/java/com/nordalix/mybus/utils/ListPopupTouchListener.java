/*
 * Dismisses the list popup when a finger lifts above the top of the list container inside the
 * content view.
 */
package com.nordalix.mybus.utils;

import android.view.MotionEvent;
import android.view.View;

import com.nordalix.mybusfj.R;

class ListPopupTouchListener implements View.OnTouchListener {
	final ActionPopupWindow popup;
	
	ListPopupTouchListener(ActionPopupWindow popup) {
		this.popup = popup;
	}	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.ll_listpopup).getTop();
		int y=(int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}				
		// Returning true consumes every touch on the content view, including touches that do not
		// close it.
		return true;
	}
}
