/*
 * Shows a ticket picker that lists tickets under a header row. Item clicks fill the caller's
 * detail views, and the cancel button reports a null selection. A separate notice appears when a
 * chosen ticket has no seats left. The picker is kept in dialog so the click and dismiss listeners
 * can close it.
 */
package com.nordalix.mybus.custombus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybusfj.R;

import java.util.List;

public class TicketDialog {
	
	public interface TicketSelectListener {
		void onSelected(BusTicket po);
	}
	
	/**
	 * Set by showTicketDialog; the notice's button dismisses this picker, so the picker must be
	 * shown first.
	 */
	public MessageDialog dialog;
	
	public void showTicketDialog(final Context context, final String title, final List<BusTicket> tickets, final TextView carNumberView, 
			final TextView startTimeView, final TextView endTimeView, final TextView priceView, final TextView seatsView, 
			final CheckBox checkBox, final TextView hintView, final TextView tipsView, final TicketSelectListener callback) {
		final View dialogView = LayoutInflater.from(context).inflate(R.layout.custombus_dialog_bus_order, null);
		TextView titleView = (TextView) dialogView.findViewById(R.id.tv_busorder_dialogtitle);
		// The layout's own title is hidden because the builder shows the title passed in.
		titleView.setVisibility(View.GONE);
		final ListView listView = (ListView) dialogView.findViewById(R.id.lv_busoreder_dialoglistView);
		final TicketListAdapter adapter = new TicketListAdapter(context);
		adapter.setItems(tickets);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TicketItemClickListener(this, tickets, context, hintView, carNumberView,
				startTimeView, endTimeView, priceView, seatsView, checkBox, callback));
		dialog = new MessageDialog.Builder(context)
				.withCustomView(dialogView)
				.setTitle(title)
				.setNegativeButton("取消", new CancelTicketListener(this, callback))
				.create();
		dialog.show();
	}
	
	public void showNoTicketDialog(final Context context) {
		final MessageDialog noTicketDialog = new MessageDialog.Builder(context)
				.setTitle("提示")
				.setMessage("当前车次无票，请您到预购页面进行预购").setPositiveButton("确定", new DismissDialogListener(this))
				.setCancelable(false)
				.create();
		noTicketDialog.show();
	}
}
