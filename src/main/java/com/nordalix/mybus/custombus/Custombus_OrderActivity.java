/*
 * Lists custom bus orders fetched by a single POST when the screen opens. The TYPE_KEY extra
 * chooses request command 301 (true) or 501 (false), and the ORDER_STYLE_KEY extra "1" or "2"
 * chooses the title. A JSON body holding cmd and citycode goes to
 * Custombus_MainActivity.getDzgjUrl(), and OrderActivityCallback receives the reply. Item taps go
 * to OrderItemClickListener, and pull-to-refresh and load-more are both turned off.
 */
package com.nordalix.mybus.custombus;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class Custombus_OrderActivity extends BaseActivity implements XListView.RefreshListener {
	public static final String TYPE_KEY = "type";
	public static final String ORDER_STYLE_KEY = "orderStyle";
	boolean isReserve;
	String orderStyle;
	XListView listView;
	BusOrderAdapter adapter;
	List<BusTicket> orders = new ArrayList<BusTicket>();
	Custombus_OrderActivity self;
	
	private HttpRequester httpClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custombus_activity_bus_order);
		self=this;
		httpClient=new HttpRequester();
		isReserve= getIntent().getBooleanExtra(TYPE_KEY, false);
		// ORDER_STYLE_KEY is required: if it is missing, equals throws on null. Values other than
		// "1" or "2" leave the title unset.
		orderStyle = getIntent().getStringExtra(ORDER_STYLE_KEY);
		//1为即刻班车，2为计划班车
		if(orderStyle.equals("1")){
			setTitleText(getResources().getString(R.string.custombus_order));
		}else if(orderStyle.equals("2")){
			setTitleText(getResources().getString(R.string.custombus_order_plan));
		}
		findViews();
			// The progress dialog is shown before the request starts.
			showProgressDialog(true, getResources().getString(R.string.is_reading_data));
			requestOrders();
		setListeners();
	}

	private void setListeners() {
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new OrderItemClickListener(self));
	}

	private void requestOrders() {
		JSONObject o=new JSONObject();
		// If a put fails, the exception is only printed and the body is still sent with whatever
		// fields were set.
		try {
			if (isReserve) {
				o.put("cmd", "301");
			} else {
				o.put("cmd", "501");
			}
			o.put("citycode", HttpRequest.getCityCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posts the JSON body as text, and OrderActivityCallback handles the reply for this
		// activity.
		httpClient.sendPost(Custombus_MainActivity.getDzgjUrl(), o.toString(),new OrderActivityCallback(
					Custombus_OrderActivity.this));
	}
	
	private void findViews() {
		listView = (XListView) findViewById(R.id.lv_busorder_listView);
	}

	/**
	 * Ends both the refresh indicator and the load-more indicator together.
	 */
	private void stopListViewLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();

	}

	/**
	 * Left empty because setListeners disables pull refresh and load-more, so the list does not
	 * call these.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
