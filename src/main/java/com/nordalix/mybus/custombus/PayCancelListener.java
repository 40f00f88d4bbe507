/*
 * Dialog button listener that closes the payment activity when pressed.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener
{
	final Custombus_OrderDetailPayActivity activity;
	PayCancelListener(Custombus_OrderDetailPayActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
