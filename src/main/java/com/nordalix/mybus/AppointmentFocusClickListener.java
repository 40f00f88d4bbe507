/*
 * On click, moves focus to the detail activity's route input and opens its suggestion drop-down.
 */
package com.nordalix.mybus;

import android.view.View;

class AppointmentFocusClickListener implements View.OnClickListener {

		AppointmentFocusClickListener(AppointmentDetailActivity iThis) {
			detailActivity = iThis;
		}

		public void onClick(View v) {
			detailActivity.routeInput.requestFocus();
			detailActivity.routeInput.showDropDown();
		}

		final AppointmentDetailActivity detailActivity;
	}
