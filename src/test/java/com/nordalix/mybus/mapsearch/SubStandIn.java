package com.nordalix.mybus.mapsearch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import standin.bus.BusServer;

/**
 * For the map and card tests: starts the bus stand-in server on 127.0.0.1, points the city server
 * and the card server settings at it, and logs a phone in to a city.
 */
public final class SubStandIn {
	public static final String PHONE = "13900000001";

	private SubStandIn() {
	}

	public static BusServer start(String cityCode) throws Exception {
		// A fixed clock keeps any time-dependent server replies the same on every run.
		BusServer server = new BusServer(Clock.fixed(Instant.parse("2026-12-12T02:00:00Z"), ZoneId.of("Asia/Shanghai"))).start(0);
		AppConfig.cityServerUrl = server.cityServerUrl();
		AppConfig.hcyktServerUrl = server.baseUrl();
		AppConfig.cityCode = cityCode;
		// Setting the primary phone counts as logging that phone in for requests.
		HttpRequest.primaryPhone = PHONE;
		return server;
	}

	/**
	 * Stops the server, then runs the main looper a while: a screen's request loop still going
	 * (the card screens retry with the same order ids) fails here instead of reaching a later
	 * test's server.
	 */
	public static void stop(BusServer server) throws InterruptedException {
		server.stop();
		// 40 rounds of 50 ms give any pending request loops about 2 s to fail against the stopped
		// server.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 50 ms, about 20 s, with the main looper run after each sleep so
		// queued callbacks get delivered.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, so one that turns true on the last round still
		// passes.
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
