/*
 * Dialog button listener that only clears the ticket detail activity's isDialogShowing flag.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final Custombus_TicketDetailActivity activity;

	DialogDismissListener(Custombus_TicketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.isDialogShowing = false;
	}
}
