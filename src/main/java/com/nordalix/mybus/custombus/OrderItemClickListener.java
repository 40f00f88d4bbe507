/*
 * Opens the order detail screen for a tapped row in the order list, passing the tapped BusTicket
 * and the activity's isReserve and orderStyle values as intent extras.
 */
package com.nordalix.mybus.custombus;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class OrderItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final Custombus_OrderActivity activity;

	OrderItemClickListener(Custombus_OrderActivity custombus_orderactivity) {
		activity = custombus_orderactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// The adapter must return a BusTicket at every position, or this cast throws
		// ClassCastException.
		BusTicket busticket = (BusTicket) ((Adapter) adapterview.getAdapter())
				.getItem(i);
		Intent intent = new Intent(activity.self,
				Custombus_OrderDetailActivity.class);
		intent.putExtra("info", busticket);// 对象必需序列化
		// The detail screen gets these values as they stand at tap time, not at list creation.
		intent.putExtra("type", activity.isReserve);
		intent.putExtra("orderStyle", activity.orderStyle);
		activity.startActivity(intent);
	}
}
