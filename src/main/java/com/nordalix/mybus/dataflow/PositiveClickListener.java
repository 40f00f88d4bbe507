/*
 * Forwards a FlowDialog positive-button click to the builder's positive listener with
 * BUTTON_POSITIVE, then dismisses the builder's current dialog, even when no listener is set.
 */
package com.nordalix.mybus.dataflow;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements android.view.View.OnClickListener {

	final FlowDialog.Builder builder;

	PositiveClickListener(FlowDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View view) {

		if (this.builder.positiveListener != null) {
			this.builder.positiveListener.onClick(this.builder.dialog, DialogInterface.BUTTON_POSITIVE);
		}
		this.builder.dialog.dismiss();
	}
}
