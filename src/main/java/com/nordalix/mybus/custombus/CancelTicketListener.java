/*
 * Handles the ticket picker's cancel button by reporting a null selection, which the selection
 * callbacks treat as clearing their chosen ticket.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class CancelTicketListener implements DialogInterface.OnClickListener {
	final TicketDialog owner;
	private final TicketDialog.TicketSelectListener listener;

	CancelTicketListener(TicketDialog owner, TicketDialog.TicketSelectListener listener) {
		this.owner=owner;
		this.listener=listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onSelected(null);
	}
}
