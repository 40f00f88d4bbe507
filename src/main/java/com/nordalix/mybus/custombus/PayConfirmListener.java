/*
 * Confirm button listener that starts payment with the activity's order id, formatted total and
 * payment timeout, which must be set beforehand.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {

	final Custombus_OrderDetailPayActivity activity;

	PayConfirmListener(Custombus_OrderDetailPayActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pay(activity.orderId, activity.priceFormat.format(activity.totalPrice), activity.payTimeout);
	}

}
