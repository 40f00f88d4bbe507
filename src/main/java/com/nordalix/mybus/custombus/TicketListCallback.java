/*
 * Fills the ticket list screen from a list response after hiding the loading indicator. The
 * activity's isPaid flag chooses both the parser and the adapter: parseOrders with
 * TicketOrderAdapter for paid orders, or parseRouteOrders with BusOrderAdapter2 for unpaid ones. A
 * failed response or an empty result shows the matching "no orders" text. A network error closes
 * this activity and its parent.
 */
package com.nordalix.mybus.custombus;

import android.app.Activity;
import android.view.View;

import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.util.List;

class TicketListCallback implements HttpRequester.ResponseListener {
	final Custombus_TicketActivity activity;

	TicketListCallback(Custombus_TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		this.activity.hideLoading();
		if (BusResponseParser.isSuccess(response)) {
			if (this.activity.isPaid) {// “已获取定票”页
				List orders = BusResponseParser
						.parseOrders(response);
				// Parsed orders are appended to the activity's shared orders list rather than
				// replacing it, so any entries already there stay and appear first.
				if (!orders.isEmpty() && orders.size() != 0) {
					for (int i = 0; i < orders.size(); i++) {
						this.activity.orders.add((BusOrder) orders.get(i));
					}

					// A new adapter is built and attached on each successful response, pointing at
					// that same shared list.
					this.activity.ticketAdapter = new TicketOrderAdapter(
							this.activity.context);

					this.activity.ticketAdapter
							.setOrders(this.activity.orders);
					this.activity.listView.setAdapter(this.activity.ticketAdapter);
				} else {
					this.activity.tvEmpty.setVisibility(View.VISIBLE);
					this.activity.tvEmpty.setText("没有已付费订单");
				}
			} else {
				List routes = BusResponseParser.parseRouteOrders(response);
				if (!routes.isEmpty() && routes.size() != 0) {
					for (int i = 0; i < routes.size(); i++) {
						this.activity.orders.add((BusOrder) routes.get(i));
					}

					this.activity.orderAdapter = new BusOrderAdapter2(
							this.activity.context);
					this.activity.orderAdapter
							.setItems(this.activity.orders);
					this.activity.listView.setAdapter(this.activity.orderAdapter);
				} else {
					this.activity.tvEmpty.setVisibility(View.VISIBLE);
					this.activity.tvEmpty.setText("没有未付费订单");
				}
			}
		} else {
			BusResponseParser.parseDesc(response);
			if (this.activity.isPaid){
				this.activity.tvEmpty.setVisibility(View.VISIBLE);
				this.activity.tvEmpty.setText("没有已付费订单");
			}else{
					this.activity.tvEmpty.setVisibility(View.VISIBLE);
					this.activity.tvEmpty.setText("没有未付费订单");
			}
		}
	}

	@Override
	public void onError(int statusCode) {
		this.activity.hideLoading();
		if (!this.activity.isExiting) {
			MessageUtil.showMessage(this.activity.context, this.activity
					.getResources().getString(R.string.reading_exception));
		}
		// The parent is closed as well, which requires parentContext to be an Activity, or the
		// cast throws.
		this.activity.finish();
		((Activity) this.activity.parentContext).finish();
	}
}
