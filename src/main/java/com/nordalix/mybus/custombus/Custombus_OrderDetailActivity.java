package com.nordalix.mybus.custombus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom-bus line (extra "info", a BusTicket of the line list): its upward and downward runs
 * (cmd "302"), each picked in the TicketDialog; "下一步" goes on to the order and payment screen.
 */
public class Custombus_OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	TextView upwardCarNumberView, upwardStartTimeView, upwardEndTimeView, upwardPriceView, upwardSeatsView, upwardHintView;
	TextView downwardCarNumberView, downwardStartTimeView, downwardEndTimeView, downwardPriceView, downwardSeatsView,
			downwardHintView;
	CheckBox upwardCheckBox, downwardCheckBox;
	BusTicket upwardTicket, downwardTicket;
	List<BusTicket> upwardTickets = new ArrayList<BusTicket>();
	List<BusTicket> downwardTickets = new ArrayList<BusTicket>();
	View detailLayout;
	boolean isReserve;
	String orderStyle;
	BusTicket route;
	Custombus_OrderDetailActivity self;
	Context context;
	private TicketDialog ticketDialog = new TicketDialog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custombus_activity_order_detail);
		self = this;
		context = this;
		route = (BusTicket) getIntent().getSerializableExtra("info");
		// "type" is read as the reserve flag, false when the extra is absent.
		isReserve = getIntent().getBooleanExtra("type", false);
		orderStyle = getIntent().getStringExtra("orderStyle");
		setTitleText(route.getRoute_name());
		((TextView) findViewById(R.id.tv_detail_route)).setText(route.getStart_point() + " - " + route.getEnd_point());
		detailLayout = findViewById(R.id.ll_detail);
		upwardCarNumberView = (TextView) findViewById(R.id.tv_up_carnumber);
		upwardStartTimeView = (TextView) findViewById(R.id.tv_up_starttime);
		upwardEndTimeView = (TextView) findViewById(R.id.tv_up_endtime);
		upwardPriceView = (TextView) findViewById(R.id.tv_up_price);
		upwardSeatsView = (TextView) findViewById(R.id.tv_up_seats);
		upwardHintView = (TextView) findViewById(R.id.tv_up_hint);
		upwardCheckBox = (CheckBox) findViewById(R.id.cb_up);
		downwardCarNumberView = (TextView) findViewById(R.id.tv_down_carnumber);
		downwardStartTimeView = (TextView) findViewById(R.id.tv_down_starttime);
		downwardEndTimeView = (TextView) findViewById(R.id.tv_down_endtime);
		downwardPriceView = (TextView) findViewById(R.id.tv_down_price);
		downwardSeatsView = (TextView) findViewById(R.id.tv_down_seats);
		downwardHintView = (TextView) findViewById(R.id.tv_down_hint);
		downwardCheckBox = (CheckBox) findViewById(R.id.cb_down);
		upwardCheckBox.setOnClickListener(this);
		downwardCheckBox.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		// Hidden until the run list (cmd "302") comes back.
		detailLayout.setVisibility(View.GONE);
		showProgressDialog(true, getString(R.string.is_reading_data));
		// A JSONException is swallowed, so the request goes out with whatever fields were put.
		JSONObject o = new JSONObject();
		try {
			o.put("cmd", "302");
			o.put("route_id", route.getRoute_id());
			o.put("month", route.getMonth());
		} catch (JSONException e) {
		}
		new HttpRequester().sendPost(Custombus_MainActivity.getDzgjUrl(), o.toString(), new OrderDetailCallback(this));
	}

	void hideProgress() {
		dismissProgress();
	}

	/** Shows the run of each direction that the server offers, unselected. */
	void refreshTicketViews() {
		showTicket(upwardTickets, upwardCarNumberView, upwardStartTimeView, upwardEndTimeView, upwardPriceView,
				upwardSeatsView, upwardCheckBox);
		showTicket(downwardTickets, downwardCarNumberView, downwardStartTimeView, downwardEndTimeView, downwardPriceView,
				downwardSeatsView, downwardCheckBox);
	}

	private void showTicket(List<BusTicket> tickets, TextView car, TextView start, TextView end, TextView price,
			TextView seats, CheckBox box) {
		// A refresh always clears the choice; a direction without runs cannot be ticked.
		box.setChecked(false);
		box.setEnabled(!tickets.isEmpty());
		if (!tickets.isEmpty()) {
			BusTicket t = tickets.get(0);
			car.setText(t.getCar_number());
			start.setText(t.getStart_time());
			end.setText(t.getEnd_time());
			price.setText(t.getPrice() + "元");
			// Seats as left over total, e.g. "12/45"; only the first run of the list is shown.
			seats.setText(t.getLeft_Ticket() + "/" + t.getSeat_number());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cb_up) {
			if (upwardCheckBox.isChecked()) {
				// The tick is undone at once; the box ends up checked only through the dialog's
				// callback.
				upwardCheckBox.setChecked(false);
				ticketDialog.showTicketDialog(this, "上行车次", upwardTickets, upwardCarNumberView, upwardStartTimeView,
						upwardEndTimeView, upwardPriceView, upwardSeatsView, upwardCheckBox, upwardHintView, null,
						new UpwardTicketCallback(this));
			} else {
				// Unticking drops the chosen run of that direction.
				upwardTicket = null;
			}
		} else if (v.getId() == R.id.cb_down) {
			if (downwardCheckBox.isChecked()) {
				downwardCheckBox.setChecked(false);
				ticketDialog.showTicketDialog(this, "下行车次", downwardTickets, downwardCarNumberView,
						downwardStartTimeView, downwardEndTimeView, downwardPriceView, downwardSeatsView,
						downwardCheckBox, downwardHintView, null, new DownwardTicketCallback(this));
			} else {
				downwardTicket = null;
			}
		} else if (v.getId() == R.id.btn_next) {
			// At least one direction is needed; the missing one is passed on as null.
			if (upwardTicket == null && downwardTicket == null) {
				Toast.makeText(this, "请选择上行或下行车次", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, Custombus_OrderDetailPayActivity.class);
			intent.putExtra("info", route);
			intent.putExtra("upward", upwardTicket);
			intent.putExtra("downward", downwardTicket);
			intent.putExtra("orderStyle", orderStyle);
			startActivity(intent);
		}
	}
}
