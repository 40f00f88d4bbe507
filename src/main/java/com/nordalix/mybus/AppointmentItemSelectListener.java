/*
 * Handles a pick from the route suggestion list. The clicked text and position locate a
 * LineDetail; its remark fills the input and becomes the new query's route name, and its ticket
 * price becomes the query's start stop.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.RouteRecord;

class AppointmentItemSelectListener implements AdapterView.OnItemClickListener {

		AppointmentItemSelectListener(AppointmentDetailActivity iThis) {
			detailActivity = iThis;
		}

		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			String routeName = ((TextView) v).getText().toString();
			LineDetail route = AppConfig.findRouteByName(routeName, position);
			detailActivity.routeInput.setText(route.getRemark());
			detailActivity.busLineQuery = new RouteRecord();
			detailActivity.busLineQuery.setRouteName(route.getRemark());
			detailActivity.busLineQuery.setStartStop(route.getTicketPrice());
			// The route is reloaded only when the query differs from the appointment: route name
			// against city ignoring case, start stop against zip exactly. For example, remark "K1"
			// against city "k1" with an equal zip causes no reload.
			if (!detailActivity.busLineQuery.getRouteName().equalsIgnoreCase(
					detailActivity.appointment.getCity())
					|| !detailActivity.busLineQuery.getStartStop().equals(
							detailActivity.appointment.getZip()))
				detailActivity.reloadRoute();
		}

		final AppointmentDetailActivity detailActivity;
	}
