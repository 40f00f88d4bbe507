package com.nordalix.mybus.custombus;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order and payment. With the runs picked on the line detail (extras info, upward, downward) the
 * user ticks up to three months, each priced by the server (cmd "303": days of service × the
 * day's fare); "提交订单" creates the order (cmd "304") and pays it through Alipay. With an unpaid
 * order (extra listRoute, orderStyle "3") the order is loaded (cmd "307") and can be paid.
 */
public class Custombus_OrderDetailPayActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	TextView tvRouteName, tvUpStartPoint, tvUpEndPoint, tvUpCarNumber, tvUpStartTime, tvUpEndTime, tvUpNotice, tvUpStatus;
	TextView tvDownStartPoint, tvDownEndPoint, tvDownCarNumber, tvDownStartTime, tvDownEndTime, tvDownNotice,
			tvDownStatus;
	View upNoticeLayout, upStatusLayout, upCarLayout, upCarDivider;
	View downNoticeLayout, downStatusLayout, downCarLayout, downCarDivider;
	/** The month boxes, under the names both callbacks use. */
	CheckBox cbFirstMonth, cbSecondMonth, cbThirdMonth;
	CheckBox monthOneCheckBox, monthTwoCheckBox, monthThreeCheckBox;
	TextView tvPrice, totalPriceView;
	double monthOneTicketTotal, monthOneUpwardTotal, monthOneDownwardTotal;
	double monthTwoTicketTotal, monthTwoUpwardTotal, monthTwoDownwardTotal;
	double monthThreeTicketTotal, monthThreeUpwardTotal, monthThreeDownwardTotal;
	double ticketPrice, totalPrice;
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	BusTicket route, upwardTicket, downwardTicket;
	BusOrder order;
	String orderStyle, orderId, payTimeout, paymentMethod;
	String[] months = new String[3];
	boolean isExiting = false;
	Handler payHandler = new PayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custombus_activity_order_pay);
		findViews();
		orderStyle = getIntent().getStringExtra("orderStyle");
		// Payment method "2" only for order style "2"; every other style pays with "1".
		paymentMethod = "2".equals(orderStyle) ? "2" : "1";
		findViewById(R.id.btn_pay).setOnClickListener(this);
		// An unpaid order: route stays null, so requests leave out the route fields and pay takes
		// the name from order.
		if ("3".equals(orderStyle)) {
			BusOrder unpaid = (BusOrder) getIntent().getSerializableExtra("listRoute");
			orderId = unpaid.getOrder_id();
			showProgressDialog(true, getString(R.string.is_reading_data));
			send(request("307"), new OrderDetailLoadCallback(this));
			return;
		}
		route = (BusTicket) getIntent().getSerializableExtra("info");
		upwardTicket = (BusTicket) getIntent().getSerializableExtra("upward");
		downwardTicket = (BusTicket) getIntent().getSerializableExtra("downward");
		tvRouteName.setText(route.getRoute_name());
		showRun(upwardTicket, tvUpStartPoint, tvUpEndPoint, tvUpCarNumber, tvUpStartTime, tvUpEndTime, upCarLayout);
		showRun(downwardTicket, tvDownStartPoint, tvDownEndPoint, tvDownCarNumber, tvDownStartTime, tvDownEndTime,
				downCarLayout);
		// The fare of one day's trip; e.g. a 5.00 upward and a 5.00 downward run give 10.00.
		ticketPrice = (upwardTicket == null ? 0 : Double.parseDouble(upwardTicket.getPrice()))
				+ (downwardTicket == null ? 0 : Double.parseDouble(downwardTicket.getPrice()));
		// If the month fails to parse, the current month is used.
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM").parse(route.getMonth()));
		} catch (Exception e) {
		}
		CheckBox[] boxes = { cbFirstMonth, cbSecondMonth, cbThirdMonth };
		// Three consecutive months from the route's; Calendar.add rolls the year, so 12 is
		// followed by 1 and 2.
		for (int i = 0; i < 3; i++) {
			months[i] = new SimpleDateFormat("yyyy-MM").format(c.getTime());
			// The label shows only the month number, while months[i] keeps "yyyy-MM" for the
			// server.
			boxes[i].setText((c.get(Calendar.MONTH) + 1) + "月");
			boxes[i].setVisibility(View.VISIBLE);
			boxes[i].setOnCheckedChangeListener(this);
			c.add(Calendar.MONTH, 1);
		}
		// Nothing is chosen yet, so this shows 0.00.
		totalPriceView.setText("应付：" + priceFormat.format(totalPrice) + "元");
	}

	private void findViews() {
		tvRouteName = (TextView) findViewById(R.id.tv_pay_route);
		tvUpStartPoint = (TextView) findViewById(R.id.tv_pay_up_from);
		tvUpEndPoint = (TextView) findViewById(R.id.tv_pay_up_to);
		tvUpCarNumber = (TextView) findViewById(R.id.tv_pay_up_car);
		tvUpStartTime = (TextView) findViewById(R.id.tv_pay_up_start);
		tvUpEndTime = (TextView) findViewById(R.id.tv_pay_up_end);
		tvUpNotice = (TextView) findViewById(R.id.tv_pay_up_notice);
		tvUpStatus = (TextView) findViewById(R.id.tv_pay_up_status);
		upNoticeLayout = findViewById(R.id.ll_pay_up_notice);
		upStatusLayout = findViewById(R.id.ll_pay_up_status);
		upCarLayout = findViewById(R.id.ll_pay_up_car);
		upCarDivider = findViewById(R.id.v_pay_up_divider);
		tvDownStartPoint = (TextView) findViewById(R.id.tv_pay_down_from);
		tvDownEndPoint = (TextView) findViewById(R.id.tv_pay_down_to);
		tvDownCarNumber = (TextView) findViewById(R.id.tv_pay_down_car);
		tvDownStartTime = (TextView) findViewById(R.id.tv_pay_down_start);
		tvDownEndTime = (TextView) findViewById(R.id.tv_pay_down_end);
		tvDownNotice = (TextView) findViewById(R.id.tv_pay_down_notice);
		tvDownStatus = (TextView) findViewById(R.id.tv_pay_down_status);
		downNoticeLayout = findViewById(R.id.ll_pay_down_notice);
		downStatusLayout = findViewById(R.id.ll_pay_down_status);
		downCarLayout = findViewById(R.id.ll_pay_down_car);
		downCarDivider = findViewById(R.id.v_pay_down_divider);
		cbFirstMonth = monthOneCheckBox = (CheckBox) findViewById(R.id.cb_month1);
		cbSecondMonth = monthTwoCheckBox = (CheckBox) findViewById(R.id.cb_month2);
		cbThirdMonth = monthThreeCheckBox = (CheckBox) findViewById(R.id.cb_month3);
		tvPrice = totalPriceView = (TextView) findViewById(R.id.tv_pay_price);
	}

	private void showRun(BusTicket run, TextView from, TextView to, TextView car, TextView start, TextView end,
			View carLayout) {
		if (run == null) {
			carLayout.setVisibility(View.GONE);
			return;
		}
		from.setText(run.getStart_point());
		to.setText(run.getEnd_point());
		car.setText(run.getCar_number());
		start.setText(run.getStart_time());
		end.setText(run.getEnd_time());
	}

	private JSONObject request(String cmd) {
		JSONObject o = new JSONObject();
		try {
			o.put("cmd", cmd);
			o.put("phone", HttpRequest.getPrimaryPhone());
			// order_id goes only once known; the route fields only when a route was passed in.
			if (orderId != null)
				o.put("order_id", orderId);
			if (route != null) {
				o.put("route_id", route.getRoute_id());
				// A direction not chosen is sent as an empty car number.
				o.put("ucar_number", upwardTicket == null ? "" : upwardTicket.getCar_number());
				o.put("dcar_number", downwardTicket == null ? "" : downwardTicket.getCar_number());
			}
		} catch (JSONException e) {
		}
		return o;
	}

	private void send(JSONObject o, HttpRequester.ResponseListener callback) {
		new HttpRequester().sendPost(Custombus_MainActivity.getDzgjUrl(), o.toString(), callback);
	}

	void hideProgress() {
		dismissProgress();
	}

	void hideLoading() {
		dismissProgress();
	}

	@Override
	public void onCheckedChanged(CompoundButton box, boolean checked) {
		// Maps the box to 1, 2 or 3; any box but the first two counts as the third.
		int payType = box == cbFirstMonth ? 1 : box == cbSecondMonth ? 2 : 3;
		if (checked) {
			// Checking asks the server to price that month; the total updates when the reply
			// arrives.
			JSONObject o = request("303");
			try {
				o.put("month", months[payType - 1]);
			} catch (JSONException e) {
			}
			showProgressDialog(true, getString(R.string.is_reading_data));
			send(o, new PriceCalculateCallback(this, payType));
			return;
		}
		// Unchecking zeroes only that month, and the total is summed again at once.
		if (payType == 1)
			monthOneTicketTotal = 0;
		else if (payType == 2)
			monthTwoTicketTotal = 0;
		else
			monthThreeTicketTotal = 0;
		// e.g. 200.00 and 180.50 checked show "应付：380.50元".
		totalPrice = monthOneTicketTotal + monthTwoTicketTotal + monthThreeTicketTotal;
		totalPriceView.setText("应付：" + priceFormat.format(totalPrice) + "元");
	}

	@Override
	public void onClick(View v) {
		// An unpaid order can be paid only after its details (cmd "307") have loaded.
		if ("3".equals(orderStyle)) {
			if (order != null)
				pay(orderId, order.getPrice(), order.getPay_timeout());
			return;
		}
		// Checked months joined by commas in box order, e.g. "yyyy-MM,yyyy-MM".
		StringBuilder chosen = new StringBuilder();
		CheckBox[] boxes = { cbFirstMonth, cbSecondMonth, cbThirdMonth };
		for (int i = 0; i < 3; i++) {
			if (boxes[i].isChecked())
				chosen.append(chosen.length() == 0 ? "" : ",").append(months[i]);
		}
		// A zero total also blocks a checked month whose price has not arrived yet.
		if (chosen.length() == 0 || totalPrice <= 0) {
			Toast.makeText(this, "请选择月份", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject o = request("304");
		try {
			o.put("month", chosen.toString());
			// "3" both directions, "1" upward only, "2" downward only.
			o.put("upper_down", upwardTicket != null && downwardTicket != null ? "3" : upwardTicket != null ? "1" : "2");
			// The amount is sent with two decimals, as shown to the user.
			o.put("price", priceFormat.format(totalPrice));
			o.put("order_type", orderStyle);
		} catch (JSONException e) {
		}
		showProgressDialog(true, getString(R.string.is_reading_data));
		send(o, new PayOrderCallback(this));
	}

	/** Hands the order to Alipay; the result comes back to payHandler. */
	void pay(String id, String amount, String timeout) {
		// The route name comes from route when present, else from the loaded order; the timeout
		// goes as it_b_pay.
		String info = "partner=\"\"&seller_id=\"\"&out_trade_no=\"" + id + "\"&subject=\""
				+ getString(R.string.custombus) + "\"&body=\"" + (route != null ? route.getRoute_name() : order.getRoute_name())
				+ "\"&total_fee=\"" + amount + "\"&notify_url=\""
				+ URLEncoder.encode(Custombus_MainActivity.getAlipayCallbackUrl()) + "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"" + timeout + "\"";
		new AliPayThread(this, info).start();
	}

	/** A reserved order: it stays unpaid until the user pays it, now or from "my orders". */
	void submitOrder() {
		new MessageDialog.Builder(this).setTitle("提示")
				.setMessage("订单已提交（订单号" + orderId + "），请在" + payTimeout + "前完成支付。是否现在支付？")
				.setPositiveButton("支付", new PayConfirmListener(this))
				.setNegativeButton("稍后", new PayCancelListener(this)).setCancelable(false).create().show();
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so it is already true while teardown runs.
		isExiting = true;
		super.onDestroy();
	}
}
