/*
 * Handles the order detail response by sorting parsed tickets into the activity's upward and
 * downward lists by direction code, then refreshing the ticket views and revealing the detail
 * layout. A failure toasts the description and closes the screen, and a network error always
 * closes it.
 */
package com.nordalix.mybus.custombus;

import android.view.View;
import android.widget.Toast;

import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.util.List;

class OrderDetailCallback implements HttpRequester.ResponseListener {
	final Custombus_OrderDetailActivity activity;

	OrderDetailCallback(Custombus_OrderDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.hideProgress();
		if (BusResponseParser.isSuccess(result)) { // 请求成功
			List<BusTicket> items = BusResponseParser.parseTickets(result);
			if (items.isEmpty() || items == null) {
			} else {
				for (int i = 0; i < items.size(); i++) {
					BusTicket po = items.get(i);
					// Each direction list is cleared before adding, so only the last ticket per
					// direction remains: codes 1, 1, 2 keep the second ticket as upward and the
					// third as downward.
					if ("1".equals(po.getUpper_down())) {// 上行
						activity.upwardTickets.clear();
						activity.upwardTickets.add(po);
					} else if ("2".equals(po.getUpper_down())) {// 下行
						activity.downwardTickets.clear();
						activity.downwardTickets.add(po);
					}
				}
				activity.refreshTicketViews();
				activity.detailLayout.setVisibility(View.VISIBLE);
			}
		} else { // 请求失败
			String hint = BusResponseParser.parseDesc(result);
			// Without a description the screen stays open and nothing is shown.
			if (hint != null) {
				Toast.makeText(activity.context, hint, Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}

	@Override
	public void onError(int rspCode) {
		activity.hideProgress();
		if (!activity.isPaused) {
			MessageUtil.showMessage(activity.context, activity.getResources().getString(R.string.reading_exception));
		}
		activity.finish();
	}

}
