/*
 * Opening an appointment row reads the RouteRecord2 stored under "AppointmentItem" in that row's
 * map and starts AppointmentDetailActivity with the record's bytes.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.RouteRecord2;

import java.util.HashMap;

class AppointmentItemOpenListener implements AdapterView.OnItemClickListener {

		AppointmentItemOpenListener(AppointmentManageActivity iThis) {
			manageActivity = iThis;
		}

		public void onItemClick(AdapterView<?> vw, View v, int position,
				long lg) {
			HashMap<?, ?> map = (HashMap<?, ?>) manageActivity.appointmentList
					.getItemAtPosition(position);
			RouteRecord2 item = (RouteRecord2) map
					.get("AppointmentItem");
			Intent it = new Intent();
			// No IsModifyAppointment extra is put here, whereas the create paths set it to false
			// explicitly.
			it.putExtra("AppointmentItem", item.toBytes());
			it.setClass(manageActivity,
					(com.nordalix.mybus.AppointmentDetailActivity.class));
			manageActivity.startActivity(it);
		}

		final AppointmentManageActivity manageActivity;
	}
