/*
 * Handles a price query for one of three month slots chosen by payType. The server's day count
 * multiplies the ticket price and each selected direction's price into that slot's totals, then
 * the payable total is recomputed and displayed. A failed request unchecks that slot's check box
 * so it no longer shows as selected without a price.
 */
package com.nordalix.mybus.custombus;

import android.widget.Toast;

import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import org.json.JSONObject;

class PriceCalculateCallback implements HttpRequester.ResponseListener {
	final Custombus_OrderDetailPayActivity activity;
	/**
	 * Month slot 1 to 3 that this response updates; other values change no slot but still
	 * recompute the total.
	 */
	private final int payType;

	PriceCalculateCallback(Custombus_OrderDetailPayActivity activity, int payType){
		this.activity=activity;
		this.payType=payType;
	}

	@Override
	public void onSuccess(String result) {
		activity.hideProgress();
		try {
			JSONObject rspObj = new JSONObject(result);
			String code = rspObj.getString("code");
			if ("0".equals(code)) { // 查询成功
				String dates = rspObj.getString("dates");
				switch (payType) {
				case 1:
					// Example: ticketPrice 12.5 and dates "20" give 250.0; a non-numeric dates
					// string throws, is caught below, and leaves the totals unchanged.
					activity.monthOneTicketTotal = activity.ticketPrice * Integer.parseInt(dates);
					if (activity.upwardTicket != null) {
						activity.monthOneUpwardTotal = Double.parseDouble(activity.upwardTicket.getPrice()) * Integer.parseInt(dates);
					}
					if (activity.downwardTicket != null) {
						activity.monthOneDownwardTotal = Double.parseDouble(activity.downwardTicket.getPrice()) * Integer.parseInt(dates);
					}
					break;
				case 2:
					activity.monthTwoTicketTotal = activity.ticketPrice * Integer.parseInt(dates);
					if (activity.upwardTicket != null) {
						activity.monthTwoUpwardTotal = Double.parseDouble(activity.upwardTicket.getPrice()) * Integer.parseInt(dates);
					}
					if (activity.downwardTicket != null) {
						activity.monthTwoDownwardTotal = Double.parseDouble(activity.downwardTicket.getPrice()) * Integer.parseInt(dates);
					}
					break;
				case 3:
					activity.monthThreeTicketTotal = activity.ticketPrice * Integer.parseInt(dates);
					if (activity.upwardTicket != null) {
						activity.monthThreeUpwardTotal = Double.parseDouble(activity.upwardTicket.getPrice()) * Integer.parseInt(dates);
					}
					if (activity.downwardTicket != null) {
						activity.monthThreeDownwardTotal = Double.parseDouble(activity.downwardTicket.getPrice()) * Integer.parseInt(dates);
					}
					break;
				}
				// Only the three ticket totals are summed; the upward and downward totals stay on
				// the activity without entering totalPrice.
				activity.totalPrice = activity.monthOneTicketTotal + activity.monthTwoTicketTotal
						+ activity.monthThreeTicketTotal;
				activity.totalPriceView.setText("应付：" + activity.priceFormat.format(activity.totalPrice) + "元");
			} else { // 查询失败
				// Codes 1 to 3 name the missing stock; any other non-zero code shows nothing.
				if ("1".equals(code)) {
					Toast.makeText(activity, "上行没票", Toast.LENGTH_LONG).show();
				} else if ("2".equals(code)) {
					Toast.makeText(activity, "下行没票", Toast.LENGTH_LONG).show();
				} else if ("3".equals(code)) {
					Toast.makeText(activity, "选择的月份已经没有余票", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int rspCode) {
		activity.hideProgress();
		if (!activity.isPaused) {
			MessageUtil.showMessage(activity, activity.getResources().getString(R.string.reading_exception));
		}
		switch (payType) {
		case 1:
			activity.monthOneCheckBox.setChecked(false);
			break;
		case 2:
			activity.monthTwoCheckBox.setChecked(false);
			break;
		case 3:
			activity.monthThreeCheckBox.setChecked(false);
			break;
		}
	}

}
