/*
 * On each touch event, moves and presses included, focuses the detail activity's route input and
 * opens its drop-down; returning false lets the touch reach the view's normal handling.
 */
package com.nordalix.mybus;

import android.view.MotionEvent;
import android.view.View;

class AppointmentFocusTouchListener implements View.OnTouchListener {

		AppointmentFocusTouchListener(AppointmentDetailActivity iThis) {
			detailActivity = iThis;
		}

		public boolean onTouch(View v, MotionEvent event) {
			detailActivity.routeInput.requestFocus();
			detailActivity.routeInput.showDropDown();
			return false;
		}

		final AppointmentDetailActivity detailActivity;
	}
