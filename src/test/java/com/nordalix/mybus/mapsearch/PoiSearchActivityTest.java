package com.nordalix.mybus.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.nordalix.mybusfj.R;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

@RunWith(RobolectricTestRunner.class)
public class PoiSearchActivityTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		server = SubStandIn.start("0990");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private PoiSearchActivity searchFor(String text) {
		// OpenAfterClick false is given here, unlike in typingSuggestsPlaces, which builds the
		// screen with no extras.
		PoiSearchActivity box = Robolectric.buildActivity(PoiSearchActivity.class, new Intent().putExtra("OpenAfterClick", false))
				.setup().get();
		((AutoCompleteTextView) box.findViewById(R.id.EditText_poi_search)).setText(text);
		box.findViewById(R.id.ImageButton_poi_search).performClick();
		return box;
	}

	/** The search box's keyword search lists the stops of the city that match (201) in its result dialog. */
	@Test
	public void keywordListsMatchingStops() throws Exception {
		final PoiSearchActivity box = searchFor("广场");
		// Stop search answers on another thread, so the test waits for the result dialog.
		SubStandIn.await(() -> box.resultDialog != null && box.resultDialog.isShowing());
		HashMap<String, Object> first = PoiSearchActivity.searchResults.get(0);
		assertEquals("人民广场", first.get("Name"));
		// Coordinates are kept as strings in the result rows.
		assertEquals("24.476", first.get("Lat"));
		assertEquals("公交站", first.get("Type"));
	}

	/** Typing lists the matching places as suggestions (AMap place search), without bus stops. */
	@Test
	public void typingSuggestsPlaces() throws Exception {
		final PoiSearchActivity box = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
		((AutoCompleteTextView) box.findViewById(R.id.EditText_poi_search)).setText("银行");
		// Suggestions come from typing alone, without a click. poiResult is set once the place
		// search answers.
		SubStandIn.await(() -> box.poiResult != null);
		java.util.List<String> titles = new java.util.ArrayList<String>();
		for (java.util.Map<String, Object> row : box.helpItems)
			titles.add(((com.nordalix.mybus.history.HistoryItem) row.get("RowItem")).getTitle());
		// The titles are used as the failure message, so a miss shows what was suggested.
		assertTrue(titles.toString(), titles.contains("青岚银行中山路支行"));
		assertTrue(titles.contains("海港银行东港支行"));
	}

	@Test
	public void noMatchSaysSo() throws Exception {
		searchFor("潜水艇");
		// The literal goes first because getTextOfLatestToast can be null before any toast
		// appears.
		SubStandIn.await(() -> "没有找到相关信息点".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(PoiSearchActivity.searchResults.isEmpty());
	}
}
