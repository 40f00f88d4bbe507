/*
 * Long-pressing an appointment row looks up that row's map in appointmentList, takes the
 * RouteRecord2 stored under "AppointmentItem" and asks the manage activity to confirm deleting it.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.RouteRecord2;

import java.util.HashMap;

class AppointmentItemLongClickListener
		implements
			android.widget.AdapterView.OnItemLongClickListener {

		AppointmentItemLongClickListener(AppointmentManageActivity iThis) {
			manageActivity = iThis;
		}

		public boolean onItemLongClick(AdapterView<?> vw, View v,
				int position, long lg) {
			HashMap<?, ?> map = (HashMap<?, ?>) manageActivity.appointmentList
					.getItemAtPosition(position);
			RouteRecord2 item = (RouteRecord2) map
					.get("AppointmentItem");
			manageActivity.confirmDelete(item);
			// Returning true consumes the long press, so no ordinary item click follows it.
			return true;
		}

		final AppointmentManageActivity manageActivity;
	}
