package com.android.gifsep;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.gifsep.api.ApiConfig;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.UrlBuilder;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.gifsep.CardServer;

/**
 * Starts the card server stand-in for a test and points ApiConfig.baseUrl and UrlBuilder.cdnUrl at it; sets up the
 * image loader as SDKCMActivity, the cards' entry, does for the screens it opens.
 */
public final class CardStandIn {
	private CardStandIn() {
	}

	public static CardServer start() throws Exception {
		CardServer server = new CardServer().start(0);
		ApiConfig.baseUrl = server.baseUrl();
		UrlBuilder.cdnUrl = server.cdnUrl();
		// Fonts are fetched from the same server as the other CDN files.
		UrlBuilder.fontCdnUrl = server.cdnUrl();
		SDKCMActivity.initImageLoader(RuntimeEnvironment.getApplication());
		return server;
	}

	/** Runs the main looper until the condition holds (background loads post their results to it). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds of 50 ms, about 15 seconds of real time.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Runs the results that background work posted to the main looper since the last
			// round.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a condition met in the last round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
