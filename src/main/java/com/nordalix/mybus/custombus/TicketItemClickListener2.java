/*
 * Opens the detail screen for a tapped order in the ticket list. On the paid list it starts
 * Custombus_TicketDetailActivity with the order under "info". Otherwise it starts
 * Custombus_OrderDetailPayActivity with the order under "listRoute" and orderStyle "3". The
 * adapter's items must be BusOrder, or the cast throws.
 */
package com.nordalix.mybus.custombus;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class TicketItemClickListener2 implements AdapterView.OnItemClickListener {
	final Custombus_TicketActivity activity;

	TicketItemClickListener2(Custombus_TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		BusOrder order = (BusOrder) adapter.getItem(position);
			if (this.activity.isPaid) {// 已付款订单页
				Intent orderDetailActivity = new Intent(
						this.activity.context,
						Custombus_TicketDetailActivity.class);
				orderDetailActivity.putExtra("info", order);
				this.activity.startActivity(orderDetailActivity);
			} else {
				Intent orderDetailActivity = new Intent(
						this.activity.context,
						Custombus_OrderDetailPayActivity.class);
				orderDetailActivity.putExtra("listRoute", order);
				orderDetailActivity.putExtra("orderStyle", "3");
				this.activity.startActivity(orderDetailActivity);
			}
	}
}
