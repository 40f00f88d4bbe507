/*
 * Handles the server response stored on the manage activity, branching on responseType: 123 loads
 * the appointment list, 121 reports a deletion, and any other type is ignored.
 */
package com.nordalix.mybus;

import android.widget.Toast;

import com.nordalix.mybus.defines.RouteGroup;

class AppointmentResultRunnable implements Runnable {

		AppointmentResultRunnable(AppointmentManageActivity iThis) {
			manageActivity = iThis;
		}

		public void run() {
			if (manageActivity.responseType == 123) {
				if (manageActivity.responseData != null
						&& manageActivity.responseData.length != 0) {
					// For 123 the store is replaced as soon as the data deserializes, before the
					// total is checked. A total other than 1, or empty data, shows a toast and
					// closes the activity.
					AppointmentManageActivity.appointmentStore = RouteGroup
							.deserialize(manageActivity.responseData);
					if (AppointmentManageActivity.appointmentStore.getTotal() == 1) {
						manageActivity.refreshList();
						return;
					}
				}
				Toast.makeText(manageActivity, "", 0).show();
				manageActivity.finish();
			} else if (manageActivity.responseType == 121) {
				if (manageActivity.responseData != null
						&& manageActivity.responseData.length != 0) {
					// For 121 the store is replaced only when the result total is 1, so a failed
					// delete keeps the current list on screen and just shows a toast.
					RouteGroup result = RouteGroup
							.deserialize(manageActivity.responseData);
					if (result.getTotal() == 1) {
						AppointmentManageActivity.appointmentStore = result;
						Toast.makeText(manageActivity, "预约删除成功", 0).show();
						manageActivity.refreshList();
						return;
					}
				}
				Toast.makeText(manageActivity, "", 0).show();
			}
		}

		final AppointmentManageActivity manageActivity;
	}
