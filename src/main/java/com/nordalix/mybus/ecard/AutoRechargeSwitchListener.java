/*
 * Copies the auto-recharge switch state into the activity's autoRechargeOn flag.
 * PaymentChoiceListener later reads that flag to decide whether to send the enroll request.
 */
package com.nordalix.mybus.ecard;

import android.widget.CompoundButton;

class AutoRechargeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final JxECardBigMainActivity activity;

	AutoRechargeSwitchListener(JxECardBigMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.autoRechargeOn = isChecked;
	}
}
