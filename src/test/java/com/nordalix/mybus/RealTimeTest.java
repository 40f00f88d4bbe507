package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.ItemRecord;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.StopPoint2;
import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

/** Real time of a line, by plate number, at a station, and the line and station searches that lead there. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		// The server is started for city code "0990".
		server = SubStandIn.start("0990");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The direction goes into startStop, the waiting station into endStop, and the station order
	 * into remark. The screens read these fields that way.
	 */
	static RouteRecord line(String name, String direction, String station, String order) {
		RouteRecord r = new RouteRecord();
		r.setRouteName(name);
		r.setStartStop(direction);
		r.setEndStop(station);
		r.setRemark(order);
		return r;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void lineRealTimeShowsItsStationsAndNearestBus() throws Exception {
		// The record travels as the bytes of toBytes and is read back with RouteRecord.fromBytes.
		Intent intent = new Intent().putExtra("BusLineQueryParam", line("1路", "1", "市政府", "4").toBytes());
		RTimeActivity rtime = Robolectric.buildActivity(RTimeActivity.class, intent).setup().get();
		SubStandIn.await(() -> text(rtime, R.id.rtime_endstation).equals("方向：大学城"));
		// at the stand-in's 10:00 the nearest bus of direction 1 is one stop before 市政府
		assertTrue(text(rtime, R.id.rtime_tostartstation), text(rtime, R.id.rtime_tostartstation).contains("距离1站"));

		// reverse direction: the same line and waiting station the other way
		rtime.findViewById(R.id.ico_route_direction).performClick();
		// The reverse button starts a new real-time screen for direction 2 of the same line and
		// the same waiting station.
		Intent back = shadowOf(rtime).getNextStartedActivity();
		RouteRecord r = RouteRecord.fromBytes(back.getByteArrayExtra("BusLineQueryParam"));
		assertEquals("2", r.getStartStop());
		assertEquals("市政府", r.getEndStop());
		RTimeActivity other = Robolectric.buildActivity(RTimeActivity.class, back).setup().get();
		SubStandIn.await(() -> text(other, R.id.rtime_endstation).equals("方向：火车站"));
	}

	/** The arrival alert fires when the nearest bus is within the configured number of stops. */
	@Test
	public void alertFiresWithinTheConfiguredStationGap() throws Exception {
		// These statics outlive a test and a screen, so both are reset before the first screen
		// opens.
		com.nordalix.mybus.utils.SettingAlertPopup.stationCount = 0;
		RTimeActivity.lastAlertStation = null;
		Intent intent = new Intent().putExtra("BusLineQueryParam", line("1路", "1", "市政府", "4").toBytes());
		RTimeActivity far = Robolectric.buildActivity(RTimeActivity.class, intent).setup().get();
		SubStandIn.await(() -> text(far, R.id.rtime_tostartstation).contains("距离1站"));
		// With a gap of 0 stops, the bus one stop away must not raise an alert.
		assertTrue(RTimeActivity.lastAlertStation == null || !RTimeActivity.lastAlertStation.startsWith("青A"));

		// The same intent is reused. Only the gap changes, and 1 stop now covers the nearest bus.
		com.nordalix.mybus.utils.SettingAlertPopup.stationCount = 1;
		RTimeActivity near = Robolectric.buildActivity(RTimeActivity.class, intent).setup().get();
		SubStandIn.await(() -> RTimeActivity.lastAlertStation != null && RTimeActivity.lastAlertStation.startsWith("青A11"));
		// the arrival is also spoken (iFlytek synthesizer)
		assertTrue(com.iflytek.speech.SynthesizerPlayer.lastText, com.iflytek.speech.SynthesizerPlayer.lastText.startsWith("1路距离"));
	}

	@Test
	public void unknownPlateShowsTheMessage() throws Exception {
		BusNumberActivity plate = Robolectric.buildActivity(BusNumberActivity.class).setup().get();
		((TextView) plate.findViewById(R.id.busNumber)).setText(" qz9999 ");
		// The plate is trimmed and upper-cased before it is passed on, e.g. " qz9999 " becomes
		// "QZ9999".
		plate.findViewById(R.id.button_ok).performClick();
		Intent next = shadowOf(plate).getNextStartedActivity();
		assertEquals("QZ9999", next.getStringExtra("SearchedBusNumber"));
		RTimeActivity rtime = Robolectric.buildActivity(RTimeActivity.class, next).setup().get();
		// An unknown plate makes the screen show the message and finish.
		SubStandIn.await(() -> rtime.isFinishing());
		assertEquals("没有该线路方向站点数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void knownPlateOpensItsLine() throws Exception {
		ItemRecord item = new ItemRecord();
		item.setStopName("2路");
		item.setLineName("2");
		item.setEnabled(false);
		ItemListRecord q = new ItemListRecord();
		q.getItems().add(item);
		// Request 145 is sent straight to the city server to get a plate the server knows. The
		// first point of the first route carries the plate as its name.
		RouteDetail2 route = RouteDetailList2.fromBytes(new HttpRequest(AppConfig.cityServerUrl, 145, q, null).performRequest()).getRouteDetails().get(0);
		String busNumber = ((StopPoint2) route.getRouteInfo().getItems().get(0)).getName();
		RTimeActivity rtime = Robolectric.buildActivity(RTimeActivity.class, new Intent().putExtra("SearchedBusNumber", busNumber)).setup().get();
		SubStandIn.await(() -> text(rtime, R.id.rtime_router).equals("线路：2路"));
		assertEquals("2", RTimeActivity.busLineQuery.getStartStop());

		// the locked bus's detail: its distance to the waiting station
		rtime.openDetail();
		RTDetailActivity detail = Robolectric.buildActivity(RTDetailActivity.class, shadowOf(rtime).getNextStartedActivity()).setup().get();
		assertEquals("车号：" + busNumber, text(detail, R.id.rtime_detail_busnumber));
		assertTrue(text(detail, R.id.rtime_detail_distant).startsWith("距等车站："));
	}

	/** Lock onto one bus: the line's buses are offered, the chosen one comes back to the real-time screen. */
	@Test
	public void lockOntoOneBus() throws Exception {
		Intent intent = new Intent().putExtra("BusLineQueryParam", line("1路", "1", "市政府", "4").toBytes());
		RTimeActivity rtime = Robolectric.buildActivity(RTimeActivity.class, intent).setup().get();
		SubStandIn.await(() -> text(rtime, R.id.rtime_tostartstation).contains("距离1站"));
		// Menu item 5 opens the bus-lock list.
		shadowOf(rtime).clickMenuItem(5);
		Intent next = shadowOf(rtime).getNextStartedActivity();
		assertEquals(LockBusNumberActivity.class.getName(), next.getComponent().getClassName());
		LockBusNumberActivity lock = Robolectric.buildActivity(LockBusNumberActivity.class, next).setup().get();
		ListView buses = (ListView) lock.findViewById(R.id.textLV);
		assertTrue(buses.getAdapter().getCount() > 0);
		String first = lock.displayItems.get(0).get("BusNumber").toString();
		// Choosing a bus finishes the list with the plate as its result.
		shadowOf(buses).performItemClick(0);
		assertTrue(lock.isFinishing());
		assertEquals(first, shadowOf(lock).getResultIntent().getStringExtra("LockBusNumber"));
		// The main looper is idled so the real-time screen has handled the result before its label
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("已锁定车号：" + first, text(rtime, R.id.rtime_busnumber));

		// the locked bus opens its detail, with its distance to the waiting station
		rtime.findViewById(R.id.rtime_busnumber).performClick();
		RTDetailActivity detail = Robolectric.buildActivity(RTDetailActivity.class, shadowOf(rtime).getNextStartedActivity()).setup().get();
		SubStandIn.await(() -> text(detail, R.id.rtime_detail_distant).endsWith("公里"));
		// Everything but digits and dots is stripped from the text, e.g. "距等车站：1.25公里" becomes
		// 1.25, which must be under 3.
		assertTrue(text(detail, R.id.rtime_detail_distant), Double.parseDouble(text(detail, R.id.rtime_detail_distant).replaceAll("[^0-9.]", "")) < 3);
	}

	/** The alert distance: a number is kept, other text is refused. */
	@Test
	public void alertDistanceSetting() {
		DistantAlertSettingActivity setting = Robolectric.buildActivity(DistantAlertSettingActivity.class).setup().get();
		((TextView) setting.findViewById(R.id.rtime_distant_km)).setText("0.456");
		setting.findViewById(R.id.rtime_distant_ok).performClick();
		// The input is kept rounded to two decimals: 0.456 becomes 0.46.
		assertEquals(0.46, AppConfig.mapZoomScale, 1e-9);
		((TextView) setting.findViewById(R.id.rtime_distant_km)).setText("半公里");
		setting.findViewById(R.id.rtime_distant_ok).performClick();
		assertEquals("提醒距离设置不正确", ShadowToast.getTextOfLatestToast());
		// Refused text leaves the earlier value unchanged.
		assertEquals(0.46, AppConfig.mapZoomScale, 1e-9);
	}

	@Test
	public void stationArrivalsOfALine() throws Exception {
		// Empty station and order fields ask for the whole line, which has 6 stations here.
		Intent intent = new Intent().putExtra("BusLineQueryParam", line("1路", "1", "", "").toBytes());
		StationsResultActivity st = Robolectric.buildActivity(StationsResultActivity.class, intent).setup().get();
		ListView list = (ListView) st.findViewById(R.id.textLV);
		SubStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void lineSearchOpensTheDirectionsStations() throws Exception {
		RouteParamActivity param = Robolectric.buildActivity(RouteParamActivity.class).setup().get();
		((TextView) param.findViewById(R.id.busline_input)).setText("1");
		param.findViewById(R.id.button_ok).performClick();
		ListView list = (ListView) param.findViewById(R.id.result_list);
		SubStandIn.await(() -> list.getAdapter() != null);
		// One row per direction. Position 1 is direction "2".
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(param).getNextStartedActivity();
		assertEquals(StationsResultActivity.class.getName(), next.getComponent().getClassName());
		RouteRecord r = RouteRecord.fromBytes(next.getByteArrayExtra("BusLineQueryParam"));
		assertEquals("1路", r.getRouteName());
		assertEquals("2", r.getStartStop());
	}

	/** Station search: a known station name opens the lines through it. */
	@Test
	public void stationSearchOpensTheStation() {
		// The station must be in this cache for the search to accept it.
		AppConfig.stationCache = new String[] { "火车站", "人民广场", "市政府", "市政府东" }; // as the start's station sync leaves it
		StationParamActivity param = Robolectric.buildActivity(StationParamActivity.class).setup().get();
		((TextView) param.findViewById(R.id.startStationACTV_Station)).setText("市政府");
		param.findViewById(R.id.button_ok).performClick();
		Intent next = shadowOf(param).getNextStartedActivity();
		assertEquals(RouteResultActivity.class.getName(), next.getComponent().getClassName());
		// From a station search, the same extra key carries the station name as a String, not as
		// record bytes.
		assertEquals("市政府", next.getStringExtra("BusLineQueryParam"));
	}

	@Test
	public void stationShowsTheLinesThroughIt() throws Exception {
		// ComeFrmStationTag marks the extra as a station name, not record bytes.
		Intent intent = new Intent().putExtra("BusLineQueryParam", "市政府").putExtra("ComeFrmStationTag", true);
		RouteResultActivity lines = Robolectric.buildActivity(RouteResultActivity.class, intent).setup().get();
		ListView list = (ListView) lines.findViewById(R.id.listview_busline);
		SubStandIn.await(() -> list.getAdapter() != null);
		// Four lines pass through this station. Each row opens its line with the station as the
		// waiting station.
		assertEquals(4, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(lines).getNextStartedActivity();
		RouteRecord r = RouteRecord.fromBytes(next.getByteArrayExtra("BusLineQueryParam"));
		assertEquals("市政府", r.getEndStop());
		assertTrue(r.getRouteName().endsWith("路"));
	}
}
