package com.nordalix.mybus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordalix.mybus.defines.CityValidator;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.bus.BusServer;

/** Test helper: the bus stand-in server on 127.0.0.1 with the app's server setting pointed at it. */
public class StandInApp {

	/** Starts the stand-in and writes the app's server setting ("host:port") before the app reads it. */
	public static BusServer startServer() throws Exception {
		BusServer server = new BusServer().start(0);
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the setting is in place before the app reads it.
		app.getSharedPreferences(CityValidator.PREFS, Context.MODE_PRIVATE).edit()
				.putString(CityValidator.SERVER_SETTING, server.hostPort()).commit();
		return server;
	}

	/** The stand-in, with the city 青岚市 chosen as the city choice does (its server is the stand-in). */
	public static BusServer startServerWithCity() throws Exception {
		BusServer server = startServer();
		Context app = RuntimeEnvironment.getApplication();
		// Setup stops here if the city table does not accept the city, rather than running tests
		// against no server.
		if (!CityValidator.isValidCity(app, "青岚市"))
			throw new AssertionError("city table");
		// This copies the saved server setting into the app's config.
		CityValidator.applyServerSetting(app);
		return server;
	}

	/** The message of the dialog shown last (MessageDialog's message view). */
	public static String latestDialogMessage() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Returns null when no dialog has been shown, or when the dialog has no message view.
		if (d == null)
			return null;
		TextView t = (TextView) d.findViewById(com.nordalix.mybusfj.R.id.md_message);
		return t == null ? null : t.getText().toString();
	}

	/**
	 * Runs the main looper, 50 ms of its clock at a time, until the condition holds (the app's
	 * threads post their results there).
	 */
	public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		waitFor(condition, timeoutMs, true);
	}

	/** As waitFor; with advanceClock false only what is due runs (delayed posts wait). */
	public static void waitFor(BooleanSupplier condition, long timeoutMs, boolean advanceClock) throws InterruptedException {
		// The limit is wall-clock time, independent of the looper's clock.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Each round with advanceClock moves the looper clock 50 ms, so a 3 s delayed post
			// fires after 60 rounds.
			if (advanceClock)
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			else
				shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// The sleep gives the app's background threads time to finish and post.
			Thread.sleep(20);
		}
	}

	/** The texts of the shown TextViews (buttons included) under the view, one per line. */
	public static String visibleTexts(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		// Hidden and gone views are skipped, along with everything under them.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Text is trimmed, and blank text adds no line.
			if (t != null && t.toString().trim().length() > 0)
				b.append(t.toString().trim()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), b);
		}
	}
}
