package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.bus.BusServer;

/** A station's QR tag: the scanner's result opens the lines of the station it names. */
@RunWith(RobolectricTestRunner.class)
public class StationTagTest {
	BusServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.startServerWithCity();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void scannedStationTagOpensItsLines() {
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		main.showStationTagTip();
		// The tip's positive button is what starts the scanner.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.nordalix.mybusfj.R.id.md_positive).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		// receiveResult hands the result back under this same request code, 2.
		assertEquals(2, scan.requestCode);

		// The scanner's text comes back under "Result". The station is named by the URL's
		// stationid parameter.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("Result", "http://bus.example/tag?stationid=S04"));
		Intent lines = null;
		// Drains every started activity and keeps the RouteResultActivity one.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;)
			if (i.getComponent().getClassName().endsWith("RouteResultActivity"))
				lines = i;
		assertEquals("S04", lines.getStringExtra("StationID"));
		assertTrue(lines.getBooleanExtra("ComeFrmStationTag", false));
	}
}
