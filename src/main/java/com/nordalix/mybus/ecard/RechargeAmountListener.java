/*
 * Maps the amount radio buttons to a recharge mode. Choosing 50 or 100 hides the custom amount
 * layout and sets rechargeAmount with mode 1 or 2. Choosing "more" shows the layout and sets mode
 * 3.
 */
package com.nordalix.mybus.ecard;

import android.view.View;
import android.widget.RadioGroup;

import com.nordalix.mybusfj.R;

class RechargeAmountListener implements RadioGroup.OnCheckedChangeListener {
		final JxECardBigMainActivity activity;

		RechargeAmountListener(JxECardBigMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reads the group's current checked id instead of the checkedId argument. An id
			// outside the three cases changes nothing.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.radio_50:
				activity.amountLayout.setVisibility(View.GONE);
				activity.rechargeAmount = "50";
				activity.rechargeMode = 1;
				break;
			case R.id.radio_100:
				activity.amountLayout.setVisibility(View.GONE);
				activity.rechargeAmount = "100";
				activity.rechargeMode = 2;
				break;
			case R.id.radio_more:
				activity.amountLayout.setVisibility(View.VISIBLE);
				// rechargeAmount is left as it was, because MainHandler reads amountInput instead
				// when the mode is 3.
				activity.rechargeMode = 3;
				break;
			}
		}
	}
