package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.BookInfo;
import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybusfj.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.bus.BusServer;

/** Station-to-station: the parameters screen opens the plans, which the stand-in computes from its network. */
@RunWith(RobolectricTestRunner.class)
public class TransferPlanTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, stopped in tearDown.
		server = SubStandIn.start("0990");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent search(String from, String to) {
		ZhanZhanParamActivity param = Robolectric.buildActivity(ZhanZhanParamActivity.class).setup().get();
		((TextView) param.findViewById(R.id.startStationACTV)).setText(from);
		((TextView) param.findViewById(R.id.endStationACTV)).setText(to);
		param.findViewById(R.id.button_ok).performClick();
		return shadowOf(param).getNextStartedActivity();
	}

	/** 火车站 → 机场 share no line: the plan changes from 1路 to 2路 at 市政府. */
	@Test
	public void planBetweenTwoLinesGoesThroughTheTransferStation() throws Exception {
		Intent next = search("火车站", "机场");
		assertEquals(HcResultActivity.class.getName(), next.getComponent().getClassName());
		// The search travels as a serialized BookInfo: the title holds the start station and the
		// isbn holds the end station.
		BookInfo param = BookInfo.deserialize(next.getByteArrayExtra("ZhanZhanSearchParam"));
		assertEquals("火车站", param.getTitle());
		assertEquals("机场", param.getIsbn());

		HcResultActivity plans = Robolectric.buildActivity(HcResultActivity.class, next).setup().get();
		ListView list = (ListView) plans.findViewById(R.id.hcResultLV);
		// The plans are loaded asynchronously, so the test waits for the adapter to have rows.
		SubStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("1路 -> 2路", first.get("HuanCheng"));
		assertEquals("市政府", ((com.nordalix.mybus.defines.TransferInfo) first.get("TransferInfo")).getTransferStation());
		// The toast count is read from the same adapter, so it holds for any number of plans.
		assertEquals("有 " + list.getAdapter().getCount() + " 个换乘方案", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// the plan's detail: one row per leg
		shadowOf(list).performItemClick(0);
		HcDetailActivity detail = Robolectric.buildActivity(HcDetailActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
		ListView legs = (ListView) detail.findViewById(R.id.hcResultLV);
		// Two legs: 1路 to 市政府, then 2路 boarding at 市政府.
		assertEquals(2, legs.getAdapter().getCount());
		assertEquals("1路", ((Map<?, ?>) legs.getAdapter().getItem(0)).get("Route"));
		assertEquals("上车：市政府", ((Map<?, ?>) legs.getAdapter().getItem(1)).get("StartStationTip"));
	}

	/** 火车站 → 市政府 on 1路: the direct line is shown; a tap opens its real time with 火车站 as waiting station. */
	@Test
	public void directLineOpensItsRealTime() throws Exception {
		HcResultActivity plans = Robolectric.buildActivity(HcResultActivity.class, search("火车站", "市政府")).setup().get();
		ListView list = (ListView) plans.findViewById(R.id.hcResultLV);
		SubStandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(plans).getNextStartedActivity();
		com.nordalix.mybus.defines.RouteRecord r = com.nordalix.mybus.defines.RouteRecord.fromBytes(next.getByteArrayExtra("BusLineQueryParam"));
		assertEquals("1路", r.getRouteName());
		assertEquals("1", r.getStartStop());
		assertEquals("火车站", r.getEndStop());
	}

	/** The same start and end is refused on the parameters screen. */
	@Test
	public void sameStartAndEndIsRefused() {
		// Refused means nothing was started, so getNextStartedActivity returns null.
		assertEquals(null, search("人民广场", "人民广场"));
	}
}
