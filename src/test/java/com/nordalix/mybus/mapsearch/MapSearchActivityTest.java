package com.nordalix.mybus.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.nordalix.mybus.LocationStore;
import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybus.BusProposalDetailActivity;
import com.nordalix.mybus.BusProposalResulteActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BookInfo;
import com.nordalix.mybus.defines.TransitEnvelope;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.ItemRecord;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.SearchRequest;
import com.nordalix.mybus.defines.StopPoint2;
import com.nordalix.mybus.defines.StopPointList;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.bus.BusServer;

@RunWith(RobolectricTestRunner.class)
public class MapSearchActivityTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		server = SubStandIn.start("0990");
		// Cleared so a fix from an earlier test does not carry over.
		MapSearchActivity.currentLocation = null;
		// the map opens on the centre kept for the city
		AppConfig.currentLatitude = 24.4880;
		AppConfig.currentLongitude = 118.0980;
	}

	@After
	public void tearDown() {
		AppConfig.stationCache = null;
		SearchState.envelope = new TransitEnvelope();
		// Static search state is reset so each test starts with no points.
		SearchState.fromLat = SearchState.fromLng = SearchState.toLat = SearchState.toLng = SearchState.startLat = SearchState.endLat = "";
		BusProposalResulteActivity.resultList.clear();
		server.stop();
	}

	private MapSearchActivity open(Intent intent) throws Exception {
		final MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
		// Markers are looked up only once the map has loaded.
		SubStandIn.await(() -> map.mapLoaded);
		return map;
	}

	private static Marker markerTitled(MapSearchActivity map, String title) {
		// getMapScreenMarkers only returns markers within the current screen, so the camera
		// decides what can be found.
		for (Marker m : map.aMap.getMapScreenMarkers())
			if (title.equals(m.getTitle()))
				return m;
		return null;
	}

	/** The city map around me: a location fix puts the "my location" marker there and the button centres on it. */
	@Test
	public void locationFixShowsMeOnTheMap() throws Exception {
		MapSearchActivity map = open(new Intent());
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(24.4760);
		fix.setLongitude(118.0860);
		new LocationStore(RuntimeEnvironment.getApplication()).updateLocation(fix);
		// Runs the posted location update before the button is pressed.
		shadowOf(Looper.getMainLooper()).idle();

		map.findViewById(R.id.ImageButtonLocation).performClick();
		assertEquals(24.4760, map.aMap.getCameraPosition().target.latitude, 1e-6);
		assertEquals(118.0860, map.aMap.getCameraPosition().target.longitude, 1e-6);
		SubStandIn.await(() -> markerTitled(map, "我的位置") != null);
	}

	/** A long-pressed point gets the address of its place, without province and city. */
	@Test
	public void longPressNamesThePoint() throws Exception {
		MapSearchActivity map = open(new Intent());
		// Pressed at the city centre the map opens on.
		map.onMapLongClick(new LatLng(24.4880, 118.0980));
		SubStandIn.await(() -> markerTitled(map, "湖滨区中山路") != null);
		assertEquals("湖滨区中山路", SearchState.pointName);
		// The point is kept as a string; 24.4880 compares as 24.488.
		assertEquals(24.488, Double.parseDouble(SearchState.pointLat), 1e-5);
	}

	/** Picking a start point (8001): a tap places the point, tapping its marker returns it. */
	@Test
	public void pickedStartPointIsReturned() throws Exception {
		// 8001 asks for a start point; the result carries the same code back.
		MapSearchActivity map = open(new Intent().putExtra("SelectPointOnMap", 8001));
		map.onMapClick(new LatLng(24.4875, 118.0985));
		Marker picked = markerTitled(map, "地图上的点");
		map.onMarkerClick(picked);

		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertEquals(8001, shadowOf(map).getResultIntent().getIntExtra("SelectPointOnMap", 0));
		// Kept as the strings of the tapped coordinates.
		assertEquals("24.4875", SearchState.pickStartLat);
		assertEquals("118.0985", SearchState.pickStartLng);
	}

	/** Opens the map as the real-time screen does (OpenFromZP) for line 1 direction 1, waiting at its 6th stop. */
	private MapSearchActivity openLine(RouteDetail2[] routeOut) throws Exception {
		ItemRecord item = new ItemRecord();
		item.setStopName("1路");
		item.setLineName("1");
		item.setEnabled(true);
		Vector<ItemRecord> items = new Vector<ItemRecord>();
		items.add(item);
		ItemListRecord query = new ItemListRecord();
		query.setItems(items);
		// Request 145 with the line's item gives the line's route details; the first is used.
		RouteDetail2 route = RouteDetailList2.fromBytes(new HttpRequest(AppConfig.cityServerUrl, 145, query, null).performRequest())
				.getRouteDetails().get(0);
		RouteRecord line = new RouteRecord();
		line.setRouteName("1路");
		line.setStartStop("1");
		line.setRemark("6");
		// what the real-time screen keeps for the map
		RTimeActivity.busLineQuery = line;
		RTimeActivity.lockedBusNumber = "";
		RTimeActivity.allStationsText = route.getLineCode();
		// Request 26 gives the line's stops.
		MapSearchActivity.stationList = StopPointList.fromBytes(new HttpRequest(AppConfig.cityServerUrl, 26, line, null).performRequest())
				.getPoints();
		routeOut[0] = route;
		MapSearchActivity map = open(new Intent().putExtra("OpenFromZP", true).putExtra("RouteRTimeInfo", route.toBytes()));
		// Zoom 11 around the line brings its stops and buses on screen, where markerTitled can
		// find them.
		map.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(24.485, 118.095), 11, 0, 0)));
		return map;
	}

	/** The live buses of a line, opened from the real-time screen: its stops and buses are drawn. */
	@Test
	public void liveBusesOfALineAreDrawn() throws Exception {
		RouteDetail2[] route = new RouteDetail2[1];
		MapSearchActivity map = openLine(route);
		assertTrue(route[0].getRouteInfo().getItems().size() > 0);
		for (StopPoint2 bus : route[0].getRouteInfo().getItems())
			assertTrue(bus.getName(), markerTitled(map, route[0].getRouteName() + "(" + bus.getName() + ")") != null);
		assertTrue(markerTitled(map, "火车站") != null);
		assertTrue(markerTitled(map, "大学城") != null);
	}

	/** A stop's popup lists the lines through it (30). */
	@Test
	public void stopPopupListsItsLines() throws Exception {
		// Stop names the popup can draw on; cleared in tearDown.
		AppConfig.stationCache = new String[] { "火车站", "人民广场", "青岚公园", "市政府", "中心医院", "大学城" };
		MapSearchActivity map = openLine(new RouteDetail2[1]);
		markerTitled(map, "火车站").showInfoWindow();
		shadowOf(Looper.getMainLooper()).idle();
		// The marker's object carries the stop's SearchRequest, whose place holds the popup.
		final MarkerManager stops = ((SearchRequest) markerTitled(map, "火车站").getObject()).place;
		// Waits until the lines through the stop have arrived in the popup.
		SubStandIn.await(() -> stops.popupView != null
				&& ((TextView) stops.popupView.findViewById(R.id.routes)).getText().toString().contains("3路"));
		assertTrue(((TextView) stops.popupView.findViewById(R.id.routes)).getText().toString().contains("1路"));
	}

	/** A transfer plan between two places on the map, opened by the plan detail's map button: both lines' stops and the two walk legs are drawn. */
	@Test
	public void transferPlanIsDrawnOnTheMap() throws Exception {
		SearchState.fromName = "起点";
		SearchState.fromLat = "24.4720";
		SearchState.fromLng = "118.0800";
		SearchState.toName = "终点";
		SearchState.toLat = "24.5080";
		SearchState.toLng = "118.0800";
		// The six setters carry the start's name, latitude and longitude, then the end's.
		BookInfo q = new BookInfo();
		q.setTitle(SearchState.fromName);
		q.setAuthor(SearchState.fromLat);
		q.setPublisher(SearchState.fromLng);
		q.setIsbn(SearchState.toName);
		q.setCoverUrl(SearchState.toLat);
		q.setSummary(SearchState.toLng);
		// places, no stations: the plans screen hands the plans on to the plans list with their walk legs
		com.nordalix.mybus.HcResultActivity search = Robolectric.buildActivity(com.nordalix.mybus.HcResultActivity.class,
				new Intent().putExtra("ZhanZhanSearchParam", q.toBytes())).setup().get();
		// The plans screen finishes once it has handed the plans on.
		SubStandIn.await(search::isFinishing);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(BusProposalResulteActivity.class.getName(), next.getComponent().getClassName());
		BusProposalResulteActivity plans = Robolectric.buildActivity(BusProposalResulteActivity.class, next).setup().get();
		// Runs the posted work so the plans list is filled before its first item is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) plans.findViewById(R.id.listview_busline)).performItemClick(0);
		BusProposalDetailActivity detail = Robolectric.buildActivity(BusProposalDetailActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.imagebtn_map).performClick();

		MapSearchActivity map = open(shadowOf(detail).getNextStartedActivity());
		ViewPager cards = (ViewPager) map.findViewById(R.id.horizon_viewpager);
		// One card per plan in the result list.
		assertEquals(BusProposalResulteActivity.resultList.size(), cards.getAdapter().getCount());
		assertEquals("1路 -> 2路", ((TextView) map.hcListViews.get(0).findViewById(R.id.route)).getText().toString());
		// Two walk legs: from the start to the first line and from the second line to the end.
		SubStandIn.await(() -> map.mainRoute != null && map.secondaryRoute != null && map.walkRoutes.size() == 2);
		assertEquals("2路", map.secondaryRoute.getName());
		// 24.49 is midway between 24.4720 and 24.5080, so both walk legs' stops come on screen.
		map.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(24.49, 118.085), 11, 0, 0)));
		// the walk leg's alighting stop, and a stop of the first line
		assertEquals("下车站", markerTitled(map, "机场").getSnippet());
		assertTrue(markerTitled(map, "人民广场") != null);
	}
}
