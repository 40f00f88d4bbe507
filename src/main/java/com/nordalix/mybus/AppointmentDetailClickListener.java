/*
 * Click handler that asks the detail activity to show its delete confirmation, whatever view was
 * clicked.
 */
package com.nordalix.mybus;

import android.view.View;

class AppointmentDetailClickListener implements View.OnClickListener {

		AppointmentDetailClickListener(AppointmentDetailActivity iThis) {
			detailActivity = iThis;
		}

		public void onClick(View v) {
			detailActivity.showDeleteConfirm();
		}

		final AppointmentDetailActivity detailActivity;
	}
