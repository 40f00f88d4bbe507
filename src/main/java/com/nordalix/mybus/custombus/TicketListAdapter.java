/*
 * Adapts a ticket list for the picker with a column-header row at position 0, so each data row
 * reads items at position minus one and the count is one more than the list size.
 */
package com.nordalix.mybus.custombus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

import java.util.List;

public class TicketListAdapter extends BaseAdapter {
	/**
	 * Must be set before the adapter is attached, since getCount dereferences it; an empty list
	 * still yields the header row alone.
	 */
	private List<BusTicket> items;
	private LayoutInflater inflater;

	public List<BusTicket> getItems() {
		return items;
	}

	public void setItems(List<BusTicket> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public TicketListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow the same offset, so the header gets -1 and the first ticket 0.
		return position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row inflated each time, so header and ticket rows never
		// share a recycled view.
		convertView = inflater.inflate(R.layout.custombus_adapter_bus_order_detail, null);
		TextView carNumberView = (TextView) convertView.findViewById(R.id.tv_detail_tNum);
		TextView startTimeView = (TextView) convertView.findViewById(R.id.tv_detail_timestart);
		TextView endTimeView = (TextView) convertView.findViewById(R.id.tv_detail_timeend);
		TextView seatsView = (TextView) convertView.findViewById(R.id.tv_detail_ticktleft);
		TextView priceView = (TextView) convertView.findViewById(R.id.tv_detail_price);

		if (position == 0) {
			carNumberView.setText("车次");
			startTimeView.setText("发车");
			endTimeView.setText("到达");
			seatsView.setText("余票");
			priceView.setText("票价");
		} else {
			carNumberView.setText(items.get(position - 1).getCar_number());
			startTimeView.setText(items.get(position - 1).getStart_time());
			endTimeView.setText(items.get(position - 1).getEnd_time());
			// Seats show as remaining over total, such as "5/40".
			seatsView.setText(items.get(position - 1).getLeft_Ticket() + "/" + items.get(position - 1).getSeat_number());
			priceView.setText(items.get(position - 1).getPrice() + "元");
		}
		return convertView;
	}
}
