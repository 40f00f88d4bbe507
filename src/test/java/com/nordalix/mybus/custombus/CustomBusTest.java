package com.nordalix.mybus.custombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.BusSubStandIn;
import com.nordalix.mybus.ZhanZhanParamActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

/** The custom bus against the stand-in server: lines, runs, order and payment, my orders, the e-ticket. */
@RunWith(RobolectricTestRunner.class)
public class CustomBusTest {
	BusServer server;

	@Before
	public void setUp() throws Exception {
		// Started and stopped through BusSubStandIn as a pair, once per test.
		server = BusSubStandIn.start();
	}

	@After
	public void tearDown() {
		BusSubStandIn.stop(server);
	}

	Custombus_OrderActivity openLines(int tile) throws Exception {
		Custombus_MainActivity home = Robolectric.buildActivity(Custombus_MainActivity.class).setup().get();
		home.findViewById(tile).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		Custombus_OrderActivity lines = Robolectric.buildActivity(Custombus_OrderActivity.class, open).setup().get();
		// The line list arrives asynchronously. The adapter is only set once the answer is in.
		BusSubStandIn.await(() -> lines.adapter != null);
		return lines;
	}

	Custombus_OrderDetailActivity openRuns() throws Exception {
		Custombus_OrderActivity lines = openLines(R.id.rrlt_main_order);
		ListView list = lines.listView;
		list.performItemClick(null, 1, 0); // row 0 comes after the list's header
		Custombus_OrderDetailActivity runs = Robolectric
				.buildActivity(Custombus_OrderDetailActivity.class, shadowOf(lines).getNextStartedActivity()).setup().get();
		// The server has exactly one run in each direction for this line.
		BusSubStandIn.await(() -> runs.upwardTickets.size() == 1 && runs.downwardTickets.size() == 1);
		return runs;
	}

	/** Picks both runs and ticks this month: the order screen with its price. */
	Custombus_OrderDetailPayActivity orderThisMonth() throws Exception {
		Custombus_OrderDetailActivity runs = openRuns();
		runs.upwardCheckBox.performClick();
		// Each check box opens its own picker dialog, so the list is looked up again for the
		// downward run.
		ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_busoreder_dialoglistView);
		picker.performItemClick(null, 1, 1);
		runs.downwardCheckBox.performClick();
		picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_busoreder_dialoglistView);
		picker.performItemClick(null, 1, 1);
		runs.findViewById(R.id.btn_next).performClick();
		Custombus_OrderDetailPayActivity pay = Robolectric
				.buildActivity(Custombus_OrderDetailPayActivity.class, shadowOf(runs).getNextStartedActivity()).setup().get();
		// Ticking the first month starts the price calculation. totalPrice stays 0 until it is
		// done.
		pay.cbFirstMonth.setChecked(true);
		BusSubStandIn.await(() -> pay.totalPrice > 0);
		return pay;
	}

	/** A tab of "my orders", opened from the custom bus home (Custombus_MyOrderActivity's pages: paid, unpaid). */
	Custombus_TicketActivity myOrders(boolean paid) {
		Custombus_MainActivity home = Robolectric.buildActivity(Custombus_MainActivity.class).setup().get();
		home.findViewById(R.id.rrlt_main_myorder).performClick();
		Custombus_MyOrderActivity orders = Robolectric.buildActivity(Custombus_MyOrderActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The two tabs are found by their tags: "PayActivity" for paid orders and "UnpayActivity"
		// for unpaid ones.
		return (Custombus_TicketActivity) orders.getLocalActivityManager().getActivity(paid ? "PayActivity" : "UnpayActivity");
	}

	@Test
	public void runningAndPlannedLinesComeFromTheirOwnLists() throws Exception {
		Custombus_OrderActivity now = openLines(R.id.rrlt_main_order);
		assertEquals(2, now.orders.size());
		assertEquals("定制1号线", now.orders.get(0).getRoute_name());
		Custombus_OrderActivity planned = openLines(R.id.rrlt_main_advance);
		assertEquals("定制机场专线", planned.orders.get(0).getRoute_name());
	}

	@Test
	public void aRunPickedInTheDialogFillsItsRow() throws Exception {
		Custombus_OrderDetailActivity runs = openRuns();
		runs.upwardCheckBox.performClick();
		ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_busoreder_dialoglistView);
		picker.performItemClick(null, 1, 1);
		assertEquals("岚A·D1011", runs.upwardTicket.getCar_number());
		assertTrue(runs.upwardCheckBox.isChecked());
		assertEquals("6元", runs.upwardPriceView.getText().toString());
	}

	@Test
	public void monthTotalsAddUpAndUnticking() throws Exception {
		Custombus_OrderDetailPayActivity pay = orderThisMonth();
		assertEquals(12.0, pay.ticketPrice, 0.001); // 6 yuan up + 6 down a day
		assertEquals(144.0, pay.totalPrice, 0.001); // 12 working days left in December
		// The one-month total. The second month is added asynchronously, so the test waits for it.
		// Unticking takes it off at once, with no wait.
		double first = pay.totalPrice;
		pay.cbSecondMonth.setChecked(true);
		BusSubStandIn.await(() -> pay.totalPrice > first);
		assertEquals(first + pay.monthTwoTicketTotal, pay.totalPrice, 0.001);
		pay.cbSecondMonth.setChecked(false);
		assertEquals(first, pay.totalPrice, 0.001);
		// Formatted with the activity's own priceFormat, so the expected text follows whatever
		// decimals it prints.
		assertEquals("应付：" + pay.priceFormat.format(first) + "元", pay.totalPriceView.getText().toString());
	}

	@Test
	public void anOrderStaysUnpaidWhenAlipayAnswersUnpaid() throws Exception {
		Custombus_OrderDetailPayActivity pay = orderThisMonth();
		pay.findViewById(R.id.btn_pay).performClick();
		BusSubStandIn.await(() -> pay.orderId != null);
		// The billing side answers "用户取消". The pay screen stays open and the order remains unpaid.
		BusSubStandIn.await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());

		Custombus_TicketActivity unpaid = myOrders(false);
		BusSubStandIn.await(() -> unpaid.orderAdapter != null);
		assertEquals(pay.orderId, unpaid.orders.get(0).getOrder_id());
		// Position 0 here, because the order list has no header row, unlike the line list.
		unpaid.listView.performItemClick(null, 0, 0);
		Intent again = shadowOf(unpaid).getNextStartedActivity();
		Custombus_OrderDetailPayActivity reopened = Robolectric.buildActivity(Custombus_OrderDetailPayActivity.class, again)
				.setup().get();
		BusSubStandIn.await(() -> reopened.order != null);
		assertEquals(pay.priceFormat.format(pay.totalPrice), reopened.order.getPrice());
		// A reopened unpaid order shows its month ticked, and the box can no longer be changed.
		assertTrue(reopened.cbFirstMonth.isChecked());
		assertFalse(reopened.cbFirstMonth.isClickable());
	}

	@Test
	public void aPaidOrderShowsItsTicketAndChecksIn() throws Exception {
		Custombus_OrderDetailPayActivity pay = orderThisMonth();
		pay.findViewById(R.id.btn_pay).performClick();
		BusSubStandIn.await(() -> pay.orderId != null);
		// The order only becomes paid through this notice. The fee is formatted the same way as
		// the order's price.
		notifyPaid(pay.orderId, pay.priceFormat.format(pay.totalPrice));

		Custombus_TicketActivity paid = myOrders(true);
		BusSubStandIn.await(() -> paid.ticketAdapter != null);
		paid.listView.performItemClick(null, 0, 0);
		Custombus_TicketDetailActivity ticket = Robolectric
				.buildActivity(Custombus_TicketDetailActivity.class, shadowOf(paid).getNextStartedActivity()).setup().get();
		BusSubStandIn.await(() -> ticket.randomOrder != null);
		// The ticket's code begins with the order id.
		assertTrue(ticket.randomOrder.startsWith(pay.orderId));
		assertNotNull(ticket.ivQrCode.getDrawable());

		ticket.findViewById(R.id.btn_check).performClick();
		BusSubStandIn.await(() -> ticket.isDialogShowing);
		assertTrue(((TextView) ticket.findViewById(R.id.tv_checktime)).getText().length() > 0);
	}

	@Test
	public void aNewLineIsRequestedOnlyWithARegisteredPhone() {
		Custombus_MainActivity home = Robolectric.buildActivity(Custombus_MainActivity.class).setup().get();
		home.findViewById(R.id.rrlt_main_demand).performClick();
		Intent demand = shadowOf(home).getNextStartedActivity();
		assertEquals(ZhanZhanParamActivity.class.getName(), demand.getComponent().getClassName());
		assertTrue(demand.getBooleanExtra("CustomBus", false));

		// With the phone unknown, the same tile leads to registration instead of the form.
		HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
		home.findViewById(R.id.rrlt_main_demand).performClick();
		assertEquals("com.nordalix.mybus.RegisterActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aProposedLineGetsItsScheduleAndIsSubmittedForTwoMonths() throws Exception {
		Custombus_MainActivity home = Robolectric.buildActivity(Custombus_MainActivity.class).setup().get();
		home.findViewById(R.id.rrlt_main_demand).performClick();
		ZhanZhanParamActivity form = Robolectric.buildActivity(ZhanZhanParamActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		((TextView) form.findViewById(R.id.startStationACTV)).setText("机场");
		((TextView) form.findViewById(R.id.endStationACTV)).setText("科技园");
		form.findViewById(R.id.button_ok).performClick();
		TextView schedule = (TextView) form.findViewById(R.id.tv_schedule);
		BusSubStandIn.await(() -> schedule.getText().toString().startsWith("2026-12-16 ~ 2027-1-16"));

		form.findViewById(R.id.btn_submit).performClick();
		AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
		java.util.Calendar end = java.util.Calendar.getInstance();
		// The end date is two months from today. Child 1 of the dialog's view is the DatePicker.
		end.add(java.util.Calendar.MONTH, 2);
		((DatePicker) ((ViewGroup) shadowOf(dates).getView()).getChildAt(1))
				.updateDate(end.get(java.util.Calendar.YEAR), end.get(java.util.Calendar.MONTH), end.get(java.util.Calendar.DAY_OF_MONTH));
		dates.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the confirmation dialog appear before its button is clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		BusSubStandIn.await(() -> "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	/** Alipay's payment notice, which only a test makes here (the billing stand-in answers unpaid). */
	void notifyPaid(String orderId, String fee) throws Exception {
		// A form-encoded POST. The server answers the text "success" when it accepts the notice.
		HttpURLConnection c = (HttpURLConnection) new URL(server.customBusUrl() + "alipayCallbackAction").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("out_trade_no=" + orderId + "&trade_status=TRADE_SUCCESS&total_fee=" + fee).getBytes());
		}
		assertEquals("success", new String(c.getInputStream().readAllBytes()));
	}
}
