/*
 * Click handler that forwards any click on its view to the detail activity's searchRoute,
 * whichever view was clicked.
 */
package com.nordalix.mybus;

import android.view.View;

class AppointmentActionClickListener implements View.OnClickListener {

		AppointmentActionClickListener(AppointmentDetailActivity iThis) {
			detailActivity = iThis;
		}

		public void onClick(View v) {
			detailActivity.searchRoute();
		}

		final AppointmentDetailActivity detailActivity;
	}
