/*
 * Forwards a FlowDialog negative-button click to the builder's negative listener with
 * BUTTON_NEGATIVE, then dismisses the builder's current dialog, even when no listener is set.
 */
package com.nordalix.mybus.dataflow;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {

	final FlowDialog.Builder builder;

	NegativeClickListener(FlowDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View view) {

		if (this.builder.negativeListener != null) {
			this.builder.negativeListener.onClick(this.builder.dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		this.builder.dialog.dismiss();
	}

}
