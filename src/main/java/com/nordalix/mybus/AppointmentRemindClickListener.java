/*
 * Opens a single-choice popup of the appointment's phone entries at the bottom of the detail
 * screen, with the entry that matches the saved address preselected. With an empty phone string it
 * shows a message instead.
 */
package com.nordalix.mybus;

import android.view.Gravity;
import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class AppointmentRemindClickListener implements View.OnClickListener {

		AppointmentRemindClickListener(AppointmentDetailActivity iThis) {
			detailActivity = iThis;
		}

		public void onClick(View v) {
			if (!detailActivity.appointment.getPhone().equals(""))
			{
				detailActivity.selectedIndex = 0;//默认选第一个
				// The phone string is split on AppConstants.SEPARATOR into trimmed entries, and
				// the trimmed address is looked up among them; that index becomes the only
				// selected item.
				Vector<String> phoneVec = AppConfig.splitTrimmed(detailActivity.appointment.getPhone(), AppConstants.SEPARATOR);
				int selIdx = detailActivity.indexOfItem(phoneVec, detailActivity.appointment.getAddress().trim());
				List<Integer> selIndice = new ArrayList<Integer>();
				selIndice.add(selIdx);
				List<Map<String, Object>> data = AppConfig.buildCheckItemsFromVector(phoneVec, selIndice, true);
				// The popup is anchored to ll_appointment_detail, centered horizontally at the
				// bottom with no offset.
				ActionPopupWindow pop = new ActionPopupWindow(detailActivity,detailActivity, data, "", false, "", "", 16);
				pop.showAtLocation((View) detailActivity.findViewById(R.id.ll_appointment_detail),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else
			{
				MessageUtil.showMessage(detailActivity, "");
			}
		}

		final AppointmentDetailActivity detailActivity;
	}
