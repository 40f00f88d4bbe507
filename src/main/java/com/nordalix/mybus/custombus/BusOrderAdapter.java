/*
 * Binds bus tickets to order rows in a ListView, one row per ticket, showing route endpoints,
 * route name, round-trip cars, purchase count and the ticket's year and month split apart. Rows
 * are recycled through a ViewHolder kept in each row's tag. The booking label depends on the
 * bookable flag fixed at construction.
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

public class BusOrderAdapter extends BaseAdapter {

	/**
	 * Must be set through setItems before the adapter is queried, since getCount dereferences it.
	 */
	private List<BusTicket> items;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only carries the holder of the row being bound.
	 */
	private ViewHolder holder;
	/**
	 * When false, every bound row's commit label is overwritten with the pre-order text; when true
	 * the layout's own label stays.
	 */
	private boolean bookable;

	public BusOrderAdapter(Context context,boolean bookable) {
		inflater = LayoutInflater.from(context);
		this.bookable = bookable;
	}

	public List<BusTicket> getItems() {
		return items;
	}

	public void setItems(List<BusTicket> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row has its child views looked up once and cached in its tag; recycled rows reuse
		// those lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custombus_adapter_bus_order, null);
			holder = new ViewHolder();
			holder.commitView = (TextView) convertView.findViewById(R.id.tv_busorder_commit);
			holder.startPointView = (TextView) convertView.findViewById(R.id.tv_busorder_linefrom);
			holder.endPointView = (TextView) convertView.findViewById(R.id.tv_busorder_lineto);
			holder.routeNameView = (TextView) convertView.findViewById(R.id.tv_busorder_line);
			holder.carsView = (TextView) convertView.findViewById(R.id.tv_busorder_linenumber);
			holder.orderNumView = (TextView) convertView.findViewById(R.id.tv_busorder_ordernum);
			holder.monthView = (TextView) convertView.findViewById(R.id.tv_busorder_nonth);
			holder.yearView = (TextView) convertView.findViewById(R.id.tv_busorder_year);
			holder.commitView = (TextView) convertView.findViewById(R.id.tv_busorder_commit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.startPointView.setText(items.get(position).getStart_point());
		holder.endPointView.setText(items.get(position).getEnd_point());
		holder.carsView.setText("往返车次：" + items.get(position).getCars());
		holder.routeNameView.setText(items.get(position).getRoute_name());
		// The month value is read as a yyyy-MM prefix, with characters 5 to 6 as the month and 0
		// to 3 as the year; a string shorter than seven characters throws
		// StringIndexOutOfBoundsException.
		String month = items.get(position).getMonth().substring(5, 7);
		String year = items.get(position).getMonth().substring(0, 4);
		holder.monthView.setText(month + "月");
		holder.yearView.setText(year);
		holder.orderNumView.setText("已购人数：" + items.get(position).getOrdernumber());
		applyBookingLabel(holder.commitView);
		return convertView;
	}

	private void applyBookingLabel(final TextView commitView) {
		if (!bookable) {
			commitView.setText("预购");
		}
	}

	class ViewHolder {
		TextView startPointView, endPointView,routeNameView, carsView, orderNumView, monthView,yearView, commitView;
	}

}
