/*
 * Saves the edited appointment. Invalid data only shows a toast; otherwise a request is sent with
 * code 122 when modifying an existing appointment or 120 when creating one, and progress is shown.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

class AppointmentSubmitClickListener implements View.OnClickListener {

		AppointmentSubmitClickListener(AppointmentDetailActivity iThis) {
			detailActivity = iThis;
		}

		public void onClick(View v) {
			if (!detailActivity.isValid(detailActivity.appointment))
				Toast.makeText(detailActivity, "数据不完整，不能保存", 0).show();
			else {
				detailActivity.originalAppointment = detailActivity.appointment.copy();
				if (detailActivity.isModify)
					detailActivity.request = new HttpRequest(
							AppConfig.cityServerUrl,
							122,
							detailActivity.appointment, detailActivity);
				else
					detailActivity.request = new HttpRequest(
							AppConfig.cityServerUrl,
							120,
							detailActivity.appointment, detailActivity);
				detailActivity.startRequest();
				detailActivity.showProgress(true, "");
			}
		}

		final AppointmentDetailActivity detailActivity;
	}
