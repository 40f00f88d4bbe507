package com.nordalix.mybus.zuoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.nordalix.mybus.BusSubStandIn;
import com.nordalix.mybus.HaoWanActivity;
import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybus.StationsResultActivity;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.StopGroup;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybusfj.R;

import com.amap.api.location.AMapLocation;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.bus.BusServer;

/** The reward screens: the lines taking part (172), claiming a voucher and the claimed vouchers. */
@RunWith(RobolectricTestRunner.class)
public class ZuoCheScreensTest {
	BusServer server;
	Activity host;

	@Before
	public void setUp() throws Exception {
		server = BusSubStandIn.start();
		// The voucher screen takes its server from this static, not from AppConfig.
		ZuoCheDianZiQuanActivity.serverUrl = server.baseUrl();
		// The configuration lists only 1路, and the list below must show 1路 rows only.
		NetworkUtils2.configs.put(ZuoCheJiangLiActivity.class.getName(), "<routes>1路</routes><title>坐车有奖</title>");
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The instance is not kept; it is built only for what its constructor sets up.
		new JiangLiController(host);
	}

	@After
	public void tearDown() {
		BusSubStandIn.stop(server);
	}

	@Test
	public void theLinesTakingPartOpenTheirStops() throws Exception {
		HaoWanActivity.startZuoCheJiangLi(host);
		Intent open = shadowOf(host).getNextStartedActivity();
		ZuoCheJiangLiActivity lines = Robolectric.buildActivity(ZuoCheJiangLiActivity.class, open).setup().get();
		BusSubStandIn.await(() -> lines.listView.getAdapter() != null);

		// Two rows for the single configured line, each labelled "line:direction".
		assertEquals(2, lines.listView.getAdapter().getCount());
		Button row = (Button) lines.listView.getAdapter().getView(0, null, lines.listView).findViewById(R.id.btn_line);
		assertEquals("1路:往大学城方向", row.getText().toString());
		row.performClick();
		Intent stops = shadowOf(lines).getNextStartedActivity();
		assertEquals(StationsResultActivity.class.getName(), stops.getComponent().getClassName());
		// The line goes to the stop list as RouteRecord bytes in BusLineQueryParam.
		assertEquals("1路", RouteRecord.fromBytes(stops.getByteArrayExtra("BusLineQueryParam")).getRouteName());

		Button top = (Button) lines.findViewById(R.id.back); // no reward URL: the top button lists the claims
		assertEquals("领券记录", top.getText().toString());
		top.performClick();
		assertEquals(ZuoCheLingQuNotesActivity.class.getName(),
				shadowOf(lines).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aClaimedVoucherShowsInTheClaimedList() throws Exception {
		ZuoCheDianZiQuanActivity vouchers = Robolectric.buildActivity(ZuoCheDianZiQuanActivity.class,
				new Intent(host, ZuoCheDianZiQuanActivity.class).putExtra("line_name", "1路")).setup().get();
		BusSubStandIn.await(() -> vouchers.adapter != null);
		// Two vouchers are offered for 1路, and only the one claimed below shows in the claimed
		// list.
		assertEquals(2, vouchers.adapter.getCount());

		vouchers.adapter.getView(0, null, vouchers.listView).performClick();
		// Claiming asks for confirmation first. The screen finishes once the claim is answered.
		BusSubStandIn.confirmLatestDialog();
		BusSubStandIn.await(() -> vouchers.isFinishing());
		Intent next = shadowOf(vouchers).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("DisplayShareDialog", false));

		ZuoCheLingQuNotesActivity notes = Robolectric.buildActivity(ZuoCheLingQuNotesActivity.class, next).setup().get();
		BusSubStandIn.await(() -> notes.listView.getAdapter() != null);
		assertEquals(1, notes.listView.getAdapter().getCount());
		TextView name = (TextView) notes.listView.getAdapter().getView(0, null, notes.listView)
				.findViewById(R.id.tv_dianziquanname);
		assertEquals("1路乘车券1元", name.getText().toString());
	}

	/** On the ride screen, the stop where the rider is counts as reached; a stop a kilometre on does not. */
	@Test
	public void theStopWhereTheRiderIsIsReached() throws Exception {
		Vector<StopPoint> stops = new Vector<StopPoint>();
		for (int i = 0; i < 2; i++) {
			StopPoint stop = new StopPoint();
			stop.setName("站" + i);
			// The stops are 0.01° of latitude apart, about 1.1 km.
			stop.setLatitude(24.488 + i * 0.01);
			stop.setLongitude(118.098);
			stops.add(stop);
		}
		StopGroup line = new StopGroup();
		line.setName("1路");
		line.setPoints(stops);
		MapSearchActivity.currentLocation = new AMapLocation("gps");
		// The rider is 0.0002° north and 0.0001° east of the first stop, about 24 m away.
		MapSearchActivity.currentLocation.setLatitude(24.4882);
		MapSearchActivity.currentLocation.setLongitude(118.0981);
		ZuoCheZhanPaiActivity ride = Robolectric.buildActivity(ZuoCheZhanPaiActivity.class,
				new Intent(host, ZuoCheZhanPaiActivity.class).putExtra("busLineStations", line.toBytes())).setup().get();
		try {
			// Direction 1 marks a reached stop, and direction 0 one not reached.
			BusSubStandIn.await(() -> ride.stations.get(0).getDirection() == 1);
			assertEquals(0, ride.stations.get(1).getDirection());
		} finally {
			// Stops the screen's location loop, and clears the rider's position for later tests.
			ride.running = false;
			MapSearchActivity.currentLocation = null;
			if (RTimeActivity.alertTask != null)
				RTimeActivity.alertTask.cancel(true); // the arrival's alarm: ended, so that it holds back no other screen's alert
		}
	}
}
