package com.nordalix.mybus.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.BusProposalResulteActivity;
import com.nordalix.mybus.RouteParamActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.TripBundle;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.mapsearch.SearchState;
import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybusfj.R;

import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.bus.BusServer;

/** Line favourites and the search history. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		server = SubStandIn.start("0990");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A line favourite picked on the line screen shows in the collections, also after a restart. */
	@Test
	public void addedFavouriteShowsInTheListAndAfterARestart() throws Exception {
		ZhanPaiCollectionActivity.syncEnabled = true; // the start has synced with the server (50)
		RouteParamActivity param = Robolectric.buildActivity(RouteParamActivity.class,
				new Intent().putExtra("AddZhanPaiFav", true)).setup().get();
		((TextView) param.findViewById(R.id.busline_input)).setText("2");
		param.findViewById(R.id.button_ok).performClick();
		ListView lines = (ListView) param.findViewById(R.id.result_list);
		SubStandIn.await(() -> lines.getAdapter() != null);
		shadowOf(lines).performItemClick(0);
		SubStandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog stations = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(stations).clickOnItem(2);

		ZhanPaiCollectionActivity.collections = new Vector<com.nordalix.mybus.defines.SegmentInfo>();
		// the collections, reloaded from storage; their first page
		MyAllCollectionActivity all = Robolectric.buildActivity(MyAllCollectionActivity.class).setup().get();
		android.app.Activity page = all.getLocalActivityManager().getActivity("ZhanPaiCollectionActivity");
		ListView list = (ListView) page.findViewById(R.id.textLV);
		assertEquals(1, list.getAdapter().getCount());
		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("2路(东港码头-机场)", row.get("Name"));
		assertEquals("等车站：市政府", row.get("Station"));
	}

	/** A line favourite read back from storage opens the real time of its direction at its waiting station. */
	@Test
	public void reloadedFavouriteKeepsItsDirectionAndStation() throws Exception {
		ZhanPaiCollectionActivity.syncEnabled = true;
		com.nordalix.mybus.defines.SegmentInfo s = new com.nordalix.mybus.defines.SegmentInfo();
		s.setLabel("2路(东港码头-机场)");
		s.setDescription("市政府");
		s.setEndX(3);
		s.setEndY(1);
		ZhanPaiCollectionActivity.addCollection(RuntimeEnvironment.getApplication(), s);

		ZhanPaiCollectionActivity.collections = new Vector<com.nordalix.mybus.defines.SegmentInfo>();
		MyAllCollectionActivity all = Robolectric.buildActivity(MyAllCollectionActivity.class).setup().get();
		ZhanPaiCollectionActivity page = (ZhanPaiCollectionActivity) all.getLocalActivityManager().getActivity("ZhanPaiCollectionActivity");
		page.openItem(0);
		com.nordalix.mybus.defines.RouteRecord r = com.nordalix.mybus.defines.RouteRecord.fromBytes(
				shadowOf(all).getNextStartedActivity().getByteArrayExtra("BusLineQueryParam"));
		assertEquals("1", r.getStartStop());
		assertEquals("3", r.getRemark());
		ZhanPaiCollectionActivity.collections = new Vector<com.nordalix.mybus.defines.SegmentInfo>();
	}

	/** A transfer kept from the plans screen is listed in the 换乘收藏 tab and opens its plans again. */
	@Test
	public void transferFavouriteOpensItsPlans() throws Exception {
		ZhanPaiCollectionActivity.syncEnabled = true;
		com.nordalix.mybus.defines.BookInfo param = new com.nordalix.mybus.defines.BookInfo();
		param.setTitle("火车站");
		param.setIsbn("机场");
		com.nordalix.mybus.HcResultActivity plans = Robolectric.buildActivity(com.nordalix.mybus.HcResultActivity.class,
				new Intent().putExtra("ZhanZhanSearchParam", param.toBytes())).setup().get();
		shadowOf(plans).clickMenuItem(1);

		// the 换乘收藏 tab of the collections
		MyAllCollectionActivity host = Robolectric.buildActivity(MyAllCollectionActivity.class).setup().get();
		host.findViewById(R.id.tab_huancheng).performClick();
		assertEquals(1, host.viewPager.getCurrentItem());
		HuanChengCollectionActivity favourites = (HuanChengCollectionActivity) host.getLocalActivityManager().getActivity("HuanChengCollectionActivity");
		ListView list = (ListView) favourites.findViewById(R.id.textLV);
		assertEquals("火车站 → 机场", ((Map<?, ?>) list.getAdapter().getItem(0)).get("Name"));
		shadowOf(list).performItemClick(0);
		Intent again = shadowOf(favourites).getNextStartedActivity();
		com.nordalix.mybus.defines.BookInfo back = com.nordalix.mybus.defines.BookInfo.deserialize(again.getByteArrayExtra("ZhanZhanSearchParam"));
		assertEquals("火车站", back.getTitle());
		assertEquals("机场", back.getIsbn());
	}

	/** A searched line is kept in the history; a tap on it searches again. */
	@Test
	public void searchedLineIsKeptInTheHistory() throws Exception {
		RouteParamActivity first = Robolectric.buildActivity(RouteParamActivity.class).setup().get();
		((TextView) first.findViewById(R.id.busline_input)).setText("k8");
		first.findViewById(R.id.button_ok).performClick();

		RouteParamActivity again = Robolectric.buildActivity(RouteParamActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.textLV);
		assertEquals(1, history.getAdapter().getCount());
		shadowOf(history).performItemClick(0);
		assertEquals("K8", ((TextView) again.findViewById(R.id.busline_input)).getText().toString());
		ListView lines = (ListView) again.findViewById(R.id.result_list);
		SubStandIn.await(() -> lines.getAdapter() != null);
		assertEquals(2, lines.getAdapter().getCount());
	}

	/** A transfer kept while synced with the server is on the server too, so its next load keeps it. */
	@Test
	public void transferFavouriteReachesTheServer() throws Exception {
		ZhanPaiCollectionActivity.syncEnabled = true;
		SearchState.fromName = "东港码头";
		SearchState.toName = "大学城";
		BusProposalResulteActivity.addFavorite(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		SubStandIn.await(() -> onServer() != null && onServer().getFare().getLines().size() == 1);
		assertEquals("大学城", onServer().getFare().getLines().elementAt(0).getName());
	}

	/** A transfer removed while synced is removed on the server too, so its next load does not bring it back. */
	@Test
	public void removedTransferFavouriteLeavesTheServer() throws Exception {
		ZhanPaiCollectionActivity.syncEnabled = true;
		ZhanPaiCollectionActivity.favoriteList = new Vector<com.nordalix.mybus.defines.LineInfo>();
		SearchState.fromName = "东港码头";
		SearchState.toName = "大学城";
		android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		BusProposalResulteActivity.addFavorite(screen);
		SubStandIn.await(() -> onServer() != null && onServer().getFare().getLines().size() == 1);
		BusProposalResulteActivity.removeFavorite(screen);
		SubStandIn.await(() -> onServer().getFare().getLines().size() == 0);
	}

	/** A line favourite un-toggled on the stations screen while synced is removed on the server too. */
	@Test
	public void untoggledLineFavouriteLeavesTheServer() throws Exception {
		ZhanPaiCollectionActivity.syncEnabled = true;
		ZhanPaiCollectionActivity.collections = new Vector<com.nordalix.mybus.defines.SegmentInfo>();
		com.nordalix.mybus.defines.RouteRecord line = new com.nordalix.mybus.defines.RouteRecord();
		line.setRouteName("1路");
		line.setStartStop("1");
		com.nordalix.mybus.StationsResultActivity st = Robolectric.buildActivity(com.nordalix.mybus.StationsResultActivity.class,
				new Intent().putExtra("BusLineQueryParam", line.toBytes())).setup().get();
		ListView stations = (ListView) st.findViewById(R.id.textLV);
		SubStandIn.await(() -> stations.getAdapter() != null && stations.getAdapter().getCount() > 0);
		shadowOf(st).clickMenuItem(7); // 收藏
		SubStandIn.await(() -> onServer() != null && onServer().getRoute().getItems().size() == 1);
		shadowOf(st).clickMenuItem(7); // 取消收藏
		SubStandIn.await(() -> onServer().getRoute().getItems().size() == 0);
	}

	/** The favourites the server holds (its reply to 50), null when it gave none. */
	private static TripBundle onServer() {
		final byte[][] reply = new byte[1][];
		new HttpRequest(AppConfig.cityServerUrl, 50, null, new DataCallback() {
			public void onStatus(int state) {
			}

			public void onData(int what, byte[] result) {
				reply[0] = result;
			}
		}).run();
		return reply[0] == null ? null : TripBundle.fromBytes(reply[0]);
	}
}
