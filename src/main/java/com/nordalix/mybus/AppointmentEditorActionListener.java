/*
 * Runs the detail activity's route search when the editor reports IME_NULL, the action id sent for
 * the Enter key; returning false leaves the default editor handling in place.
 */
package com.nordalix.mybus;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AppointmentEditorActionListener implements TextView.OnEditorActionListener {

		AppointmentEditorActionListener(AppointmentDetailActivity iThis) {
			detailActivity = iThis;
		}

		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_NULL) {
				detailActivity.searchRoute();
			}
			return false;
		}

		final AppointmentDetailActivity detailActivity;
	}
