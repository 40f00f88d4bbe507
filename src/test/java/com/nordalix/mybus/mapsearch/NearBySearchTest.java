package com.nordalix.mybus.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybusfj.R;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.bus.BusServer;

/**
 * Each test starts its own BusServer and builds real activities, so the search requests go over
 * HTTP and answer on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public class NearBySearchTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		// start(0) lets the server take a free port, and the app settings are pointed at it. Every
		// test therefore gets a fresh server on its own port.
		server = SubStandIn.start("0990");
		// SearchState holds the results statically. Without this reset, a wait on
		// resultList.size() > 0 could pass on an earlier test's rows.
		NearByListActivity.resetSearchState();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the nearby screen on a point as the map does, searches a keyword, and starts the list screen. */
	private NearByListActivity search(String keyword) {
		// The lat and lng are passed as strings, the way the map sends them. address_name is the
		// place name that the list header quotes back (see the header check below).
		Intent in = new Intent().putExtra("lat", "24.4880").putExtra("lng", "118.0980").putExtra("address_name", "市政府");
		NearByActivity nearby = Robolectric.buildActivity(NearByActivity.class, in).setup().get();
		((AutoCompleteTextView) nearby.findViewById(R.id.EditText_poi_nearby_other)).setText(keyword);
		nearby.findViewById(R.id.Button_poi_nearby_other).performClick();
		// The click only records the intent. The list screen is built from that intent in the next
		// step.
		Intent list = shadowOf(nearby).getNextStartedActivity();
		assertEquals(NearByListActivity.class.getName(), list.getComponent().getClassName());
		return Robolectric.buildActivity(NearByListActivity.class, list).setup().get();
	}

	@Test
	public void keywordNearAPointListsMatchingPlacesNearestFirst() throws Exception {
		NearByListActivity list = search("银行");
		// Results come back on another thread, so the main looper is run until rows arrive.
		SubStandIn.await(() -> SearchState.resultList.size() > 0);

		List<HashMap<String, Object>> rows = SearchState.resultList;
		assertEquals("青岚银行中山路支行", rows.get(0).get("name"));
		// Starting at -1 lets the first row pass whatever its distance. After that, each distance
		// must be no less than the one before.
		double last = -1;
		for (HashMap<String, Object> row : rows) {
			assertTrue(row.get("name").toString().contains("银行"));
			String d = row.get("distance").toString();
			// Distances come as kilometres or metres and are compared in metres. For example,
			// "1.2公里" gives 1200 and "350米" gives 350.
			double m = d.endsWith("公里") ? Double.parseDouble(d.replace("公里", "")) * 1000 : Double.parseDouble(d.replace("米", ""));
			assertTrue(m >= last);
			last = m;
		}
		assertEquals(rows.size(), ((ListView) list.findViewById(R.id.ListView01)).getAdapter().getCount());
		assertEquals("在\"市政府\"附近找", ((TextView) list.findViewById(R.id.ItemPOIRst)).getText().toString());
	}

	/** A category tile (hotels) searches that type around the point. */
	@Test
	public void categoryTileListsThatType() throws Exception {
		Intent in = new Intent().putExtra("lat", "24.4880").putExtra("lng", "118.0980").putExtra("address_name", "市政府");
		NearByActivity nearby = Robolectric.buildActivity(NearByActivity.class, in).setup().get();
		nearby.findViewById(R.id.btn_poi_hotel).performClick();
		Intent list = shadowOf(nearby).getNextStartedActivity();
		assertEquals("酒店", list.getStringExtra("searchtype"));
		Robolectric.buildActivity(NearByListActivity.class, list).setup();
		SubStandIn.await(() -> SearchState.resultList.size() > 0);
		assertEquals("青岚宾馆", SearchState.resultList.get(0).get("name"));
		for (HashMap<String, Object> row : SearchState.resultList)
			assertTrue(row.get("poi_typename").toString().contains("酒店"));
	}

	/** A row opens the place's detail, whose button dials its phone. */
	@Test
	public void rowOpensTheDetailThatDials() throws Exception {
		final NearByListActivity list = search("银行");
		final ListView rows = (ListView) list.findViewById(R.id.ListView01);
		SubStandIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// performItemClick needs a row view, so one is built from the adapter for position 0.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(NearByDetail.class.getName(), detail.getComponent().getClassName());

		NearByDetail screen = Robolectric.buildActivity(NearByDetail.class, detail).setup().get();
		assertEquals("青岚银行中山路支行", ((TextView) screen.findViewById(R.id.tv_detail_name)).getText().toString());
		assertEquals("中山路20号", ((TextView) screen.findViewById(R.id.tv_detail_address)).getText().toString());
		screen.findViewById(R.id.btn_detail_dial).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0990-95500", dial.getDataString());
	}

	@Test
	public void noMatchShowsTheNotFoundMessage() throws Exception {
		search("潜水");
		// The not-found message shows in a dialog, not in the list, so the test waits for that
		// dialog to be showing.
		SubStandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_message);
		assertEquals("附近找不到包含关键词 潜水 的类型信息点", message.getText().toString());
		assertTrue(SearchState.resultList.isEmpty());
	}

	/** Pages of maxRouteCount rows; the rows of a page are numbered for the map's numbered markers. */
	@Test
	public void resultsArePaged() {
		List<HashMap<String, Object>> rows = new java.util.ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 25; i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("name", "p" + i);
			rows.add(row);
		}
		// maxRouteCount is a static and stays at 10 after this test. With 25 rows, page 1
		// (zero-based) holds p10 to p19, page 2 holds p20 to p24, and page 3 is empty.
		com.nordalix.mybus.defines.AppConfig.maxRouteCount = 10;
		List<HashMap<String, Object>> second = NearByListActivity.paginate(rows, 1);
		assertEquals(10, second.size());
		assertEquals("p10", second.get(0).get("name"));
		assertEquals(String.valueOf(2130838197), second.get(0).get("image"));
		assertEquals(5, NearByListActivity.paginate(rows, 2).size());
		assertTrue(NearByListActivity.paginate(rows, 3).isEmpty());
	}

	/** Opened on a stop of a line, the search centres on that stop. */
	@Test
	public void stopOfALineIsTheCentre() {
		StopPoint stop = new StopPoint();
		stop.setName("市政府");
		stop.setLatitude(24.488);
		stop.setLongitude(118.098);
		// Replaces the static stop list, so StationIndex "0" picks this stop.
		MapSearchActivity.stationList = new Vector<StopPoint>();
		MapSearchActivity.stationList.add(stop);
		// With lat, lng and address_name empty, the centre has to come from the stop at
		// StationIndex. Its 24.488 and 118.098 are passed on as "24.488" and "118.098".
		Intent in = new Intent().putExtra("lat", "").putExtra("lng", "").putExtra("address_name", "").putExtra("StationIndex", "0");
		NearByActivity nearby = Robolectric.buildActivity(NearByActivity.class, in).setup().get();
		((AutoCompleteTextView) nearby.findViewById(R.id.EditText_poi_nearby_other)).setText("银行");
		nearby.findViewById(R.id.Button_poi_nearby_other).performClick();
		Intent list = shadowOf(nearby).getNextStartedActivity();
		assertEquals("24.488", list.getStringExtra("lat"));
		assertEquals("118.098", list.getStringExtra("lng"));
	}
}
