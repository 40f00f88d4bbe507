/*
 * Handles a tap in the ticket picker. A ticket with none left triggers the no-ticket notice;
 * otherwise the ticket is copied into the caller's detail views and its box checked, then it is
 * reported to the listener and the picker closed.
 */
package com.nordalix.mybus.custombus;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

class TicketItemClickListener implements AdapterView.OnItemClickListener {
	final TicketDialog owner;
	
	/**
	 * Same order as the picker's adapter, offset by its header row.
	 */
	private final List tickets;
	private final Context context;
	private final TextView hintView;
	private final TextView carNumberView;
	private final TextView startTimeView;
	private final TextView endTimeView;
	private final TextView priceView;
	private final TextView seatsView;
	private final CheckBox checkBox;
	private final TicketDialog.TicketSelectListener listener;

	TicketItemClickListener(TicketDialog owner, List tickets, Context context,
                            TextView hintView, TextView carNumberView, TextView startTimeView,
                            TextView endTimeView, TextView priceView, TextView seatsView,
                            CheckBox checkBox, TicketDialog.TicketSelectListener listener){
		this.owner=owner;
		this.tickets=tickets;
		this.context=context;
		this.hintView=hintView;
		this.carNumberView=carNumberView;
		this.startTimeView=startTimeView;
		this.endTimeView=endTimeView;
		this.priceView=priceView;
		this.seatsView=seatsView;
		this.checkBox=checkBox;
		this.listener=listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and is ignored; position 3 picks tickets.get(2).
		if (position != 0) {
			final BusTicket po = (BusTicket) tickets.get(position - 1);
			// A left-ticket value of exactly "0" keeps the picker open and shows the notice
			// instead.
			if ("0".equals(po.getLeft_Ticket())){
				owner.showNoTicketDialog(context);
			} else {
				hintView.setVisibility(View.GONE);
				carNumberView.setText(po.getCar_number());
				startTimeView.setText(po.getStart_time());
				endTimeView.setText(po.getEnd_time());
				priceView.setText(po.getPrice() + "元");
				seatsView.setText(po.getLeft_Ticket()+"/"+po.getSeat_number());
				checkBox.setChecked(true);
				// The listener runs after the views are filled and before the picker is dismissed.
				listener.onSelected(po);
				owner.dialog.dismiss();
			}
		}
	}
}
