/*
 * Handles the order-creation response. Code 0 stores the returned order id and payment timeout on
 * the activity, then pays at once when the payment method is "1" and otherwise submits the order.
 * Any other code toasts the server's description.
 */
package com.nordalix.mybus.custombus;

import android.util.Log;
import android.widget.Toast;

import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import org.json.JSONObject;

class PayOrderCallback implements HttpRequester.ResponseListener {
	final Custombus_OrderDetailPayActivity activity;

	PayOrderCallback(Custombus_OrderDetailPayActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.hideProgress();
		try {
			JSONObject rspObj = new JSONObject(result);
			String code = rspObj.getString("code");
			Log.i("MyBus", result);
			if ("0".equals(code)) {
				// Stored before pay runs because pay and the confirm listener read these from the
				// activity.
				activity.orderId = rspObj.getString("order_id");
				activity.payTimeout = rspObj.getString("pay_timeout");
				if ("1".equals(activity.paymentMethod)) {
					activity.pay(activity.orderId, activity.priceFormat.format(activity.totalPrice), activity.payTimeout);
				} else {
					activity.submitOrder();
				}
			} else {
				String desc = rspObj.getString("desc");
				Toast.makeText(activity, desc, Toast.LENGTH_LONG).show();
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
	}

}
