/*
 * Negative-button handler for an appointment dialog; its body is empty, so pressing the button
 * triggers no action of its own.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class AppointmentDialogCancelListener implements DialogInterface.OnClickListener {

		AppointmentDialogCancelListener(AppointmentManageActivity iThis) {
			manageActivity = iThis;
		}

		public void onClick(DialogInterface dialog, int which) {
		}

		final AppointmentManageActivity manageActivity;
	}
