/*
 * Positive-button handler of the delete confirmation dialog: it sends a request with code 121 for
 * the item captured at construction, the code AppointmentResultRunnable treats as a delete result.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.RouteRecord2;
import com.nordalix.mybus.net.HttpRequest;

class AppointmentDeleteConfirmListener implements DialogInterface.OnClickListener {

		AppointmentDeleteConfirmListener(AppointmentManageActivity iThis, RouteRecord2 item1) {
			manageActivity = iThis;
			item = item1;
		}

		public void onClick(DialogInterface dialog, int which) {
			// The request is stored on the activity before startRequest is called, and the
			// progress indicator is shown after that.
			manageActivity.request = new HttpRequest(
					AppConfig.cityServerUrl,
					121, item,
					manageActivity);
			manageActivity.startRequest();
			manageActivity.showProgress(true, "");
		}

		final AppointmentManageActivity manageActivity;
		private final RouteRecord2 item;
	}
