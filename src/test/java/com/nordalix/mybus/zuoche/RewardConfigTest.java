package com.nordalix.mybus.zuoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.nordalix.mybus.BusSubStandIn;
import com.nordalix.mybus.LoginActivity;
import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.StandInApp;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.CityValidator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.bus.BusServer;

/** The ride reward is switched on by the configuration that the start's station check (88) brings. */
@RunWith(RobolectricTestRunner.class)
public class RewardConfigTest {
	BusServer server;

	@After
	public void tearDown() {
		BusSubStandIn.stop(server);
	}

	@Test
	public void theStationCheckReplySwitchesTheRideRewardOnForItsLines() throws Exception {
		server = StandInApp.startServer();
		// Cleared so the login screen does not take a city left by an earlier test.
		AppConfig.selectedCityName = "";
		AppConfig.cityCode = "";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Login has finished once it starts its next screen. The wait is up to 10 s.
		StandInApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
		assertTrue(CityValidator.isValidCity(RuntimeEnvironment.getApplication(), "青岚市"));
		// After login alone, the reward is still off. Its lines arrive with the main screen's
		// station check.
		assertFalse(JiangLiController.isRouteEnabled("K8路"));

		Robolectric.buildActivity(MainTabHostActivity.class).setup();
		// The station check answers on another thread, so the test waits up to 15 s.
		StandInApp.waitFor(() -> JiangLiController.isRouteEnabled("K8路"), 15000);
		assertTrue(JiangLiController.isRouteEnabled("1路"));
		assertFalse(JiangLiController.isRouteEnabled("2路"));
		// The threshold is read from the same reply: 3 here, against the 2 set by hand in
		// JiangLiControllerTest.
		JiangLiController.loadStopThreshold();
		assertEquals(3, JiangLiController.stopThreshold);
	}
}
