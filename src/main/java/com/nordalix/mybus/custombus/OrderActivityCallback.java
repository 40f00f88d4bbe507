/*
 * Handles the order-list response: on success, parsed routes are appended to the activity's orders
 * and a new adapter is built over them. A failure description is toasted before the screen closes,
 * and a network error always closes it.
 */
package com.nordalix.mybus.custombus;

import android.widget.Toast;

import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.util.List;

class OrderActivityCallback implements HttpRequester.ResponseListener {
	final Custombus_OrderActivity activity;

	OrderActivityCallback(Custombus_OrderActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.dismissProgress();
		if (BusResponseParser.isSuccess(result)) {// 请求成功
			List<BusTicket> items = BusResponseParser.parseRoutes(result);
			// An empty result leaves the list and adapter untouched.
			if (items.isEmpty() || items.size() == 0) {
			} else {
				for (int i = 0; i < items.size(); i++) {
					// Appends rather than replaces, so repeated responses accumulate in orders.
					activity.orders.add((BusTicket) items.get(i));
				}
				activity.adapter = new BusOrderAdapter(activity.self,activity.isReserve);
				activity.adapter.setItems(activity.orders);
				activity.listView.setAdapter(activity.adapter);
			}
		} else { // 请求失败
			String hint = BusResponseParser.parseDesc(result);
			if (hint != null) {
				Toast.makeText(activity.self, hint, Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}

	@Override
	public void onError(int rspCode) {
		activity.dismissProgress();
		if (!activity.isPaused) {
			MessageUtil.showMessage(activity.self, activity.getResources().getString(R.string.reading_exception));
		}
		activity.finish();
	}

}
