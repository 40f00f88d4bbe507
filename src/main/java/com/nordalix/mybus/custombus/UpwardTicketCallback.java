/*
 * Applies an upward ticket choice to the order detail screen: a ticket is stored and its check box
 * made clickable, while null clears the displayed details, unchecks the box and shows the hint.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class UpwardTicketCallback implements TicketDialog.TicketSelectListener {
	final Custombus_OrderDetailActivity activity;

	UpwardTicketCallback(Custombus_OrderDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSelected(BusTicket po) {
		if (po != null) {
			activity.upwardTicket = po;
			activity.upwardHintView.setVisibility(View.GONE);
			activity.upwardCheckBox.setClickable(true);
		} else {
			activity.upwardCheckBox.setChecked(false);
			activity.upwardHintView.setVisibility(View.VISIBLE);

			activity.upwardCarNumberView.setText("");
			activity.upwardStartTimeView.setText("");
			activity.upwardEndTimeView.setText("");
			activity.upwardPriceView.setText("");
			activity.upwardSeatsView.setText("");

			// Cleared last so no upward ticket remains once the views are reset.
			activity.upwardTicket = null;
		}
	}

}
