/*
 * Applies a downward ticket choice to the order detail screen: a ticket is stored and its check
 * box made clickable, while null clears the shown details, unchecks the box and shows the hint
 * again.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class DownwardTicketCallback implements TicketDialog.TicketSelectListener {
	final Custombus_OrderDetailActivity activity;

	DownwardTicketCallback(Custombus_OrderDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSelected(BusTicket po) {
		if (po != null) {
			activity.downwardTicket = po;
			// The picker has already filled the detail views and checked the box before calling
			// here.
			activity.downwardHintView.setVisibility(View.GONE);
			activity.downwardCheckBox.setClickable(true);
		} else {
			activity.downwardCheckBox.setChecked(false);
			activity.downwardHintView.setVisibility(View.VISIBLE);

			activity.downwardCarNumberView.setText("");
			activity.downwardStartTimeView.setText("");
			activity.downwardEndTimeView.setText("");
			activity.downwardPriceView.setText("");
			activity.downwardSeatsView.setText("");

			activity.downwardTicket = null;
		}
	}

}
