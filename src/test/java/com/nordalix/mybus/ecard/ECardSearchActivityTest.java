package com.nordalix.mybus.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybusfj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

@RunWith(RobolectricTestRunner.class)
public class ECardSearchActivityTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, stopped in tearDown.
		server = SubStandIn.start("0791");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The card tile opens the three-tab host; its search tab. */
	static ECardSearchActivity searchTab() {
		// A plain Activity is enough to start from, because openECard only starts the host.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		MainTabHostActivity.openECard(home, null);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(JxECardHostActivity.class.getName(), opened.getComponent().getClassName());
		JxECardHostActivity host = Robolectric.buildActivity(JxECardHostActivity.class, opened).setup().get();
		// The search tab is found by its tag in the host's LocalActivityManager.
		return (ECardSearchActivity) host.getLocalActivityManager().getActivity("ECardSearchActivity");
	}

	/** The host's search tab shows a card's balance and records (2100, 2101). */
	@Test
	public void cardNumberShowsBalanceAndRecords() throws Exception {
		final ECardSearchActivity search = searchTab();
		search.cardNumberInput.setText("31000001");
		search.findViewById(R.id.button_ok).performClick();

		// The records arrive asynchronously. The card has 5 of them on the server.
		SubStandIn.await(() -> search.records.size() == 5);
		assertEquals(View.VISIBLE, search.balanceLayout.getVisibility());
		// 23 rides of 1 yuan since the 1st, from 30 yuan
		assertEquals("7.0元", ((TextView) search.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals("金额：1.0元", search.records.get(0).get("amount"));
		assertTrue(search.records.get(0).get("time").toString().startsWith("时间：2026-12-12"));
	}

	@Test
	public void unknownCardSaysSo() throws Exception {
		ECardSearchActivity search = searchTab();
		search.cardNumberInput.setText("99999999");
		search.findViewById(R.id.button_ok).performClick();

		SubStandIn.await(() -> "没有查询到相关卡号信息".equals(ShadowToast.getTextOfLatestToast()));
		// For an unknown card the balance stays hidden and the record list stays empty.
		assertEquals(View.GONE, search.balanceLayout.getVisibility());
		assertTrue(search.records.isEmpty());
	}
}
