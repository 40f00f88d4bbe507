package com.melvenia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.comic.ComicServer;

/**
 * For the comic's order and login tests: starts the comic stand-in server on 127.0.0.1 and points
 * the comic client and the login library at it.
 */
public final class ComicStandIn {

	private ComicStandIn() {
	}

	public static ComicServer start() throws Exception {
		// Port 0 lets the system pick a free port, so parallel or leftover servers do not clash.
		ComicServer server = new ComicServer().start(0);
		// A static field: it keeps pointing here for later tests until start runs again.
		com.melvenia.loginsdk.util.ParamConfig.URL = server.loginSdkUrl();
		return server;
	}

	/** Stops the server and logs the comic user out (no saved account either), so the next test starts as a visitor. */
	public static void stop(ComicServer server) {
		server.stop();
		com.melvenia.common.dataprovider.UserInfoDP.logout();
		com.melvenia.common.dataprovider.UserInfoDP.setManBi(0);
		com.melvenia.common.dataprovider.NetworkInfoDP.setUserStatusEnum(com.melvenia.common.enums.UserStatusEnum.None);
		com.brinevik.android.help.SharedPreferencesHelp.setIsAutoLogin(false);
		com.brinevik.android.help.SharedPreferencesHelp.setPhoneNum("");
		com.brinevik.android.help.SharedPreferencesHelp.setPassword("");
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s; it sleeps before idling so replies from other
		// threads can post first.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more because the loop ends on the count without testing the condition after
		// the last idle.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
