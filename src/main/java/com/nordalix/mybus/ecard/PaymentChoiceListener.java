/*
 * Dialog click handler that moves the user on to choosing a payment method. If auto-recharge is
 * switched on, it first fires an enroll request carrying the primary phone and the NFC card id, as
 * request type 3. It then resets selectedPayType to 0 and shows an ActionPopupWindow of pay
 * options anchored at the bottom centre of the ecard_main view.
 */
package com.nordalix.mybus.ecard;

import android.content.DialogInterface;
import android.view.View;
import android.view.Gravity;

import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PaymentChoiceListener implements DialogInterface.OnClickListener {
		final JxECardBigMainActivity activity;

		PaymentChoiceListener(JxECardBigMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// autoRechargeOn is set by AutoRechargeSwitchListener.
			if (activity.autoRechargeOn) {
				String enrollUrl = AppConfig.hcyktServerUrl
						+ "/MyBusActivityInterface?isdo=enroll&phone=" + HttpRequest.primaryPhone
						+ "&cardno=" + NfcCardReader.cardInfo.getCardId();
				activity.startRequest(enrollUrl, 3);
			}
			// Resets any earlier choice before the popup offers options again.
			activity.selectedPayType = 0;
			List<Map<String, Object>> data = AppConfig.buildCheckItems(new String[] {""},
					new ArrayList<Integer>(), false);
			ActionPopupWindow actionWindow = new ActionPopupWindow(activity, activity, data, "请选择支付方式", false,
					"", "", 1);

			actionWindow.showAtLocation((View) activity.findViewById(R.id.ecard_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
