/*
 * Robolectric tests of arrival-push appointments against the BusServer started in setUp. One test
 * checks that the real-time screen's menu opens the appointment detail screen for a line with no
 * stations. The other adds an appointment from a RouteRecord2, then reopens it through the manage
 * list twice with openFromList, once to change it and once to delete it. Results are read from the
 * static AppointmentManageActivity.appointmentStore, which the list screens fill.
 */
package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.RouteRecord2;
import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybusfj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

/** Arrival pushes: an appointment added from a line's real time, changed and deleted through the list. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		server = SubStandIn.start("0990");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The list is filled after the screen starts, so this waits for an adapter. It requires
	 * exactly one appointment, clicks item 0, and builds the detail screen from the intent that
	 * the click started.
	 */
	private AppointmentDetailActivity openFromList() throws Exception {
		AppointmentManageActivity manage = Robolectric.buildActivity(AppointmentManageActivity.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.textLV);
		SubStandIn.await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		return Robolectric.buildActivity(AppointmentDetailActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
	}

	/** The real-time screen's appointment menu on a line with no stations (or none loaded yet). */
	@Test
	public void appointmentMenuOpensWithoutStations() {
		// A line with empty station values, serialized with toBytes under BusLineQueryParam.
		Intent intent = new Intent().putExtra("BusLineQueryParam", RealTimeTest.line("99路", "1", "", "").toBytes());
		StationsResultActivity st = Robolectric.buildActivity(StationsResultActivity.class, intent).setup().get();
		shadowOf(st).clickMenuItem(5);
		Intent next = shadowOf(st).getNextStartedActivity();
		assertEquals(AppointmentDetailActivity.class.getName(), next.getComponent().getClassName());
		// Running setup is the check here: the detail screen must start even though the line has
		// no stations.
		Robolectric.buildActivity(AppointmentDetailActivity.class, next).setup();
	}

	@Test
	public void appointmentIsAddedChangedAndDeleted() throws Exception {
		// as the real-time screen's menu item 14 fills it
		RouteRecord2 item = new RouteRecord2();
		// The record's fields carry other values than their names: the name holds the phone, the
		// city holds the line, the phone holds the station names joined by AppConstants.SEPARATOR,
		// and the address holds the chosen station.
		item.setName(SubStandIn.PHONE);
		item.setCity("1路");
		item.setZip("1");
		item.setPhone("火车站" + AppConstants.SEPARATOR + "人民广场" + AppConstants.SEPARATOR + "市政府");
		item.setAddress("市政府");
		AppointmentDetailActivity add = Robolectric.buildActivity(AppointmentDetailActivity.class,
				new Intent().putExtra("AppointmentItem", item.toBytes()).putExtra("IsModifyAppointment", false)).setup().get();
		add.setWeekdays("星期一,星期六");
		add.findViewById(R.id.time_ll).performClick();
		Dialog times = ShadowDialog.getLatestDialog();
		// The pickers exist only after the time dialog opens, so they are set after the click. Its
		// positive button then applies 07:15 to 08:30.
		add.startTimePicker.setCurrentHour(7);
		add.startTimePicker.setCurrentMinute(15);
		add.endTimePicker.setCurrentHour(8);
		add.endTimePicker.setCurrentMinute(30);
		times.findViewById(R.id.md_positive).performClick();
		add.findViewById(R.id.save).performClick();
		SubStandIn.await(add::isFinishing);
		assertEquals("预约新增成功", ShadowToast.getTextOfLatestToast());

		AppointmentDetailActivity change = openFromList();
		// Reopening shows the saved times, and the time dialog starts from them, so the start
		// minute is 15 again.
		assertEquals("从 07:15 到 08:30", change.timeView.getText().toString());
		change.findViewById(R.id.time_ll).performClick(); // the time dialog starts at the saved times
		assertEquals(15, (int) change.startTimePicker.getCurrentMinute());
		((CheckBox) change.findViewById(R.id.status_CheckBox)).setChecked(false);
		change.findViewById(R.id.save).performClick();
		SubStandIn.await(change::isFinishing);
		assertEquals("预约保存成功", ShadowToast.getTextOfLatestToast());
		// After the checkbox is cleared and the change is saved, the stored item's rank is 1.
		assertEquals(1, AppointmentManageActivity.appointmentStore.getItems().get(0).getRank());

		AppointmentDetailActivity delete = openFromList();
		delete.findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.md_positive).performClick();
		SubStandIn.await(delete::isFinishing);
		assertEquals("预约删除成功", ShadowToast.getTextOfLatestToast());
		// The delete is confirmed on the dialog, and afterwards the store holds no items.
		assertEquals(0, AppointmentManageActivity.appointmentStore.getItems().size());
	}
}
