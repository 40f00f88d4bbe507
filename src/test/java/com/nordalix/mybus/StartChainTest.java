package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.dataflow.FlowDialog;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.ecard.JxECardHostActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.AppUpdater;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

/** The start: splash and update check, the city choice, the station and line data sync. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
	BusServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.startServer();
		app = RuntimeEnvironment.getApplication();
		// With no city saved, the main screen sends a first run to the city choice.
		AppConfig.selectedCityName = "";
		AppConfig.cityCode = "";
	}

	@After
	public void tearDown() {
		server.stop();
		// mainScreenIn sets this static phone, so it is put back for the next test.
		HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
	}

	private LoginActivity splash() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// peek leaves the started intent in place for the caller to take.
		StandInApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
		return login;
	}

	@Test
	public void splashOpensTheMainScreenWhenUpToDateAndOffersANewerVersion() throws Exception {
		LoginActivity login = splash();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), next.getComponent().getClassName());

		// A release code above the app's own makes the check offer version 2.0.
		server.city.releaseCode = 2;
		server.city.releaseName = "2.0";
		LoginActivity newer = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// the check answers within the splash's 3 s: the update is offered and the main screen waits
		StandInApp.waitFor(() -> String.valueOf(StandInApp.latestDialogMessage()).contains("发现新版本: 2.0"), 10000, false);
		// A single round that lets what is already due run.
		StandInApp.waitFor(() -> true, 10000);
		// Moves past the splash's 3 s delay. The main screen must still not open while the update
		// dialog is showing.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(3, AppUpdater.updateState);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(newer).peekNextStartedActivity());
	}

	@Test
	public void firstRunAsksForTheCityAndLaterSwitchesIt() throws Exception {
		splash();
		// Only create() is run: the first-run redirect and finish happen in onCreate.
		MainTabHostActivity first = Robolectric.buildActivity(MainTabHostActivity.class).create().get();
		Intent toCity = shadowOf(first).getNextStartedActivity();
		assertTrue(toCity.getBooleanExtra("MustSelect", false));
		assertTrue(first.isFinishing());

		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, toCity).setup().get();
		ListView list = select.cityListView;
		assertEquals("青岚市", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("CityName"));
		// Position 0 is 青岚市. Choosing it sets code "0990" and the city server URL.
		list.performItemClick(null, 0, 0);
		assertEquals("0990", AppConfig.cityCode);
		assertEquals(server.cityServerUrl(), AppConfig.cityServerUrl);
		assertEquals(MainTabHostActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

		// later, from another city (one that is no longer served), the menu's city row switches
		AppConfig.selectedCityName = "旧城市";
		AppConfig.cityCode = "0000";
		SelectCityActivity change = Robolectric.buildActivity(SelectCityActivity.class,
				new Intent(app, SelectCityActivity.class)).setup().get();
		change.selectCity("青岚市");
		assertEquals("0990", AppConfig.cityCode);
		assertEquals("正在切换城市...", ShadowToast.getTextOfLatestToast());
		Intent back = shadowOf(change).getNextStartedActivity();
		// Switching brings the existing main screen to the front instead of stacking a new one.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

	@Test
	public void stationAndLineDataAreSyncedIntoTheDatabase() throws Exception {
		splash();
		assertTrue(com.nordalix.mybus.defines.CityValidator.isValidCity(app, "青岚市"));
		Robolectric.buildActivity(MainTabHostActivity.class).setup();
		// The line version is waited on as the last thing the sync writes; the station data is
		// checked after it.
		StandInApp.waitFor(() -> server.city.lineVersion.equals(AppConfig.getRouteDataVersion(app)), 15000);

		assertEquals(server.city.stationVersion, AppConfig.getStationVersion(app));
		assertTrue(Arrays.asList(AppConfig.getStationNames(app)).contains("人民广场"));
		assertTrue(Arrays.asList(AppConfig.getRouteNames(app)).contains("K8路"));
		assertNotNull(AppConfig.findRouteByName("K8路", 0));
	}

	/** From the start with a registered phone: the city picked by name in the first-run list, then the main screen. */
	private MainTabHostActivity mainScreenIn(String city) throws Exception {
		HttpRequest.primaryPhone = "13800000001";
		splash();
		MainTabHostActivity first = Robolectric.buildActivity(MainTabHostActivity.class).create().get();
		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, shadowOf(first).getNextStartedActivity())
				.setup().get();
		ListView list = select.cityListView;
		// The city row is matched by its CityName, not by position.
		for (int i = 0; i < list.getCount(); i++)
			if (city.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("CityName")))
				list.performItemClick(null, i, i);
		return Robolectric.buildActivity(MainTabHostActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theCardCityOffersTheCardTileThatOpensTheCardScreens() throws Exception {
		MainTabHostActivity main = mainScreenIn("洪岚市");
		View tile = main.findViewById(com.nordalix.mybusfj.R.id.v_ecard_normal);
		assertEquals(View.VISIBLE, tile.getVisibility());
		tile.performClick();
		assertEquals(JxECardHostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDataPackageTileOfA059CityShowsTheMonthsUsage() throws Exception {
		MainTabHostActivity main = mainScreenIn("鹭汀市");
		View tile = main.findViewById(com.nordalix.mybusfj.R.id.v_dataflow_normal);
		assertEquals(View.VISIBLE, tile.getVisibility());
		// The tile reacts to a raw touch, down then up 50 ms later, not to performClick.
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
		StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FlowDialog, 10000);
		// The 300MB total comes from the package data on the server.
		assertEquals("您目前已订套餐如下（总流量300MB）：",
				((TextView) ShadowDialog.getLatestDialog().findViewById(com.nordalix.mybusfj.R.id.sum_flow)).getText().toString());
	}
}
