/*
 * List adapter for paid ticket orders. It inflates one row per BusOrder showing the route name,
 * ordered months, total price, order status and ordering type. It reads the list handed to
 * setOrders on every call, so later changes to that list appear once notifyDataSetChanged runs.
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

public class TicketOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BusOrder> orders;

    public List<BusOrder> getOrders() {
		return orders;
	}


	/**
	 * Keeps the caller's list itself rather than a copy, then asks the attached list view to
	 * redraw.
	 */
	public void setOrders(List<BusOrder> orders2) {
		this.orders = orders2;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setOrders must run before the adapter is used, since this reads orders directly.
		return orders.size();
	}

	public TicketOrderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
    	// A fresh row is inflated on every call and the recycled view is ignored, so no text from
    	// another row carries over.
    	view = inflater.inflate(R.layout.custombus_adapter_bus_ticket,null);
        TextView tv_line = (TextView) view.findViewById(R.id.tv_ticket_line);
        TextView tv_circle = (TextView) view.findViewById(R.id.tv_ticket_circle);
        TextView tv_state = (TextView) view.findViewById(R.id.tv_ticket_state);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_ticket_type);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_ticket_price);
        tv_price.setText("订单总价："+orders.get(position).getPrice()+"元");
        tv_circle.setText("订购月份："+orders.get(position).getMonth());
        tv_line.setText(orders.get(position).getRoute_name());
        bindOrderStatus(tv_state,orders.get(position).getOrder_status());
        bindOrderType(tv_type,orders.get(position).getOrder_type());
        return view;
    }
    //订购方式
    private void bindOrderType(TextView tv_type, String ordertype) {
 		// Code 1 means ordered and 2 means pre-ordered; any other value leaves the layout's
 		// default text in the freshly inflated row.
 		if("1".equals(ordertype)){
 			tv_type.setText("订购方式：订购");
 		}else if("2".equals(ordertype)){
 			tv_type.setText("订购方式：预购");
 		}
	}
	//订单状态
	private void bindOrderStatus(TextView tv_priceType, String priceType) {
		// Status 1 is paid, 0 unpaid and 2 refunded; other values keep the layout default.
		if("1".equals(priceType)){
			tv_priceType.setText("订单状态：付款成功");
		}else if("0".equals(priceType)){
			tv_priceType.setText("订单状态：未付款");
		}else if("2".equals(priceType)){
			tv_priceType.setText("订单状态：退款");
		}
	}

}
