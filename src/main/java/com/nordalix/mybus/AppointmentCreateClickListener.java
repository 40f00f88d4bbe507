/*
 * Starts creation of a new appointment unless the store is full. A fresh RouteRecord2 named with
 * the primary phone is serialized to bytes and handed to AppointmentDetailActivity with
 * IsModifyAppointment set to false.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nordalix.mybus.defines.RouteRecord2;
import com.nordalix.mybus.net.HttpRequest;

class AppointmentCreateClickListener implements View.OnClickListener {

		AppointmentCreateClickListener(AppointmentManageActivity iThis) {
			manageActivity = iThis;
		}

		public void onClick(View v) {
			// When the store is full, a short toast (duration 0) shows the limit text followed by
			// appointmentStore.getVersion(), and no screen is opened.
			if (AppointmentManageActivity.isAppointmentFull())
				Toast.makeText(
						manageActivity,
						(new StringBuilder()).append("最多只能设置")
								.append(AppointmentManageActivity.appointmentStore
										.getVersion()).append("").toString(), 0)
						.show();
			else {				
				RouteRecord2 item = new RouteRecord2();				
				item.setName(HttpRequest.primaryPhone);
				Intent it = new Intent();				
				it.putExtra("AppointmentItem", item.toBytes());
				it.putExtra("IsModifyAppointment", false);
				it.setClass(manageActivity,
						(com.nordalix.mybus.AppointmentDetailActivity.class));
				manageActivity.startActivity(it);
			}
		}

		final AppointmentManageActivity manageActivity;
	}
