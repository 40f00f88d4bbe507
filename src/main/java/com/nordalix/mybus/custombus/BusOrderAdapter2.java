/*
 * Adapts a list of BusOrder objects to list rows, each showing start point, route name, end point
 * and a status label chosen from the order type. The list comes in through setItems and must be
 * set before the view asks for getCount, which calls size() on it directly. The constructor only
 * keeps a LayoutInflater.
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

public class BusOrderAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BusOrder> items;

	public BusOrderAdapter2(Context context) {
		this.inflater = LayoutInflater.from(context);

		
	}

	public List<BusOrder> getItems() {
		return items;
	}

	public void setItems(List<BusOrder> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position and not the order once
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so no row view is reused.
		convertView = inflater.inflate(
				R.layout.custombus_adapter_bus_ticket_unpaid, null);
		TextView tvFrom = (TextView) convertView.findViewById(R.id.tv_unpaid_from);
		TextView tvRoute = (TextView) convertView.findViewById(R.id.tv_unpaid_route);
		TextView tvTo = (TextView) convertView.findViewById(R.id.tv_unpaid_to);
		TextView tvStatus = (TextView) convertView.findViewById(R.id.textStats);
		// Only the exact string "1" selects the first label; every other order type gets the
		// second.
		if (items.get(position).getOrder_type().equals("1")) {
			tvStatus.setText("已开通");
		}else {
			tvStatus.setText("计划开通");
		}
		tvTo.setText(items.get(position).getEnd_point());
		tvFrom.setText(items.get(position).getStart_point());
		tvRoute.setText(items.get(position).getRoute_name());
		
		return convertView;
	}
}
