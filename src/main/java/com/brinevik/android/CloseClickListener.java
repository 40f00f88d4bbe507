/*
 * Click listener that finishes the activity reached through the view's agreementActivity field.
 */
package com.brinevik.android;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
		final AgreementActivity.AgreementView activity;

		CloseClickListener(AgreementActivity.AgreementView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.agreementActivity.finish();
		}
	}
