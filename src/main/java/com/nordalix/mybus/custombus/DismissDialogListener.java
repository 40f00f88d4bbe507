/*
 * Button listener that dismisses the ticket picker held by its TicketDialog, which must already
 * have been shown.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final TicketDialog owner;

	DismissDialogListener(TicketDialog owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
	}

}
