package com.nordalix.mybus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybus.zuoche.JiangLiController;
import com.nordalix.mybus.zuoche.ZuoCheJiangLiActivity;
import com.nordalix.mybusfj.R;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import standin.bus.BusServer;

/** The bus stand-in server for the ride-reward, custom-bus and data-package tests, and waiting on replies. */
public class BusSubStandIn {
	public static final String PHONE = "13800000001";

	/**
	 * Starts the server on Wednesday 16 December 2026, 10:00 in the city (12 working days left in
	 * the month), and points the app's server settings at it, with a registered phone.
	 */
	public static BusServer start() throws Exception {
		// The fixed instant makes date-dependent replies repeatable; 02:00Z is the 10:00 of the
		// Javadoc at UTC+8, and the 12 working days count the current day.
		BusServer server = new BusServer(Clock.fixed(Instant.parse("2026-12-16T02:00:00Z"), ZoneOffset.UTC)).start(0);
		AppConfig.cityServerUrl = server.cityServerUrl();
		AppConfig.customBusServerUrl = server.customBusUrl();
		AppConfig.cityCode = server.city.cityCode;
		// A registered phone means the tests run as a logged-in user.
		HttpRequest.primaryPhone = PHONE;
		return server;
	}

	/** Stops the server and puts back the app state these tests change (phone, reward rules, main screen). */
	public static void stop(BusServer server) {
		// The null check lets stop run even when start threw before the field was set.
		if (server != null)
			server.stop();
		HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
		// Static state outlives a test, so the reward rules, station info and main-screen instance
		// are put back here.
		NetworkUtils2.configs.remove(ZuoCheJiangLiActivity.class.getName());
		JiangLiController.configXml = "";
		AppConfig.stationExtraInfo = "";
		MainTabHostActivity.instance = null;
	}

	/** Runs the main looper until the condition holds (replies come from other threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 20 ms, about 8 s; it idles before sleeping.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle so work posted during the final sleep runs before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** Presses the positive button of the last MessageDialog shown. */
	public static void confirmLatestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.md_positive).performClick();
		// Run the click's posted work before the caller checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
