package com.nordalix.mybus.custombus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of "my orders": the paid orders (extra style true, cmd "305") or the unpaid ones
 * (style false, cmd "306") of the user's phone. A paid order opens its e-ticket, an unpaid one
 * the payment screen.
 */
public class Custombus_TicketActivity extends BaseActivity {
	boolean isPaid;
	boolean isExiting = false;
	List<BusOrder> orders = new ArrayList<BusOrder>();
	ListView listView;
	TextView tvEmpty;
	TicketOrderAdapter ticketAdapter;
	BusOrderAdapter2 orderAdapter;
	Context context;
	Context parentContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custombus_activity_ticket);
		context = this;
		// Falls back to this activity when it is not hosted inside a parent; the three setters
		// below may replace it later.
		parentContext = getParent() != null ? getParent() : this;
		// A missing extra means the paid list (cmd "305").
		isPaid = getIntent().getBooleanExtra("style", true);
		listView = (ListView) findViewById(R.id.lv_ticket);
		tvEmpty = (TextView) findViewById(R.id.tv_ticket_empty);
		listView.setOnItemClickListener(new TicketItemClickListener2(this));
		loadOrders();
	}

	void loadOrders() {
		// Rows and the empty label are reset before every request, so a refresh never appends to
		// or shows over the previous result.
		orders.clear();
		tvEmpty.setVisibility(View.GONE);
		JSONObject o = new JSONObject();
		try {
			// put with string values does not throw here; the empty catch only satisfies the
			// checked exception.
			o.put("cmd", isPaid ? "305" : "306");
			o.put("phone", HttpRequest.getPrimaryPhone());
		} catch (JSONException e) {
		}
		showProgressDialog(true, getString(R.string.is_reading_data));
		new HttpRequester().sendPost(Custombus_MainActivity.getDzgjUrl(), o.toString(), new TicketListCallback(this));
	}

	void hideLoading() {
		dismissProgress();
	}

	public void setParentActivity(Activity parent) {
		parentContext = parent;
	}

	public void setMenuToPay(Activity parent) {
		parentContext = parent;
	}

	public void setMenuToUnpay(Activity parent) {
		parentContext = parent;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected reloads on.
		menu.add(0, 1, 0, "刷新");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1)
			loadOrders();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is true only after onDestroy has started; every resume clears it again.
		isExiting = false;
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so it is already true while the activity tears down.
		isExiting = true;
		super.onDestroy();
	}
}
