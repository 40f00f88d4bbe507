/*
 * Click handler that delegates entirely to AdviceActivity.showTypePicker, holding no state beyond
 * the activity reference.
 */
package com.nordalix.mybus;

import android.view.View;

class AdviceSubmitClickListener implements View.OnClickListener {
	final AdviceActivity activity;
	AdviceSubmitClickListener(AdviceActivity activity) { this.activity = activity; }
	public void onClick(View view) { activity.showTypePicker(); }
}
