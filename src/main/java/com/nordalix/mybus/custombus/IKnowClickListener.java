/*
 * Positive-button listener for the failure dialog; its onClick does nothing, so any closing is
 * left to the dialog itself.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class IKnowClickListener implements DialogInterface.OnClickListener {
	final TicketDetailHandler handler;

	IKnowClickListener(TicketDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
