package com.brinevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.sdk.HdmManager;
import com.melvenia.ComicStandIn;
import com.melvenia.common.ParamConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.comic.ComicServer;

/** For the comic reader's tests: the content stand-in, HdmManager's start, and looking for shown text. */
final class ComicTesting {

	private ComicTesting() {
	}

	/** Starts the content stand-in, points the comic client at it and runs HdmManager.init as the bus app does. */
	static ComicServer start() throws Exception {
		ComicServer server = ComicServer.withContent().start(0);
		ParamConfig.setUrl(server.comicUrl());
		HdmManager.init(RuntimeEnvironment.getApplication());
		return server;
	}

	/** The activity that the host's startActivity asked for, created and resumed. */
	static <T extends Activity> T next(Activity host, Class<T> type) throws InterruptedException {
		Intent intent = shadowOf(host).getNextStartedActivity();
		// Polls up to 100 times with 50 ms between tries, about 5 seconds, idling the main looper
		// so posted startActivity calls run.
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(host).getNextStartedActivity();
		}
		// Fails on no intent or an intent for another class; the message prints the intent, even
		// when it is null.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The shown TextViews whose text is the given one. */
	static List<TextView> texts(View root, String text) {
		List<TextView> found = new ArrayList<TextView>();
		collect(root, text, found);
		return found;
	}

	private static void collect(View v, String text, List<TextView> found) {
		// An invisible or gone view ends the search for its whole subtree, so hidden text never
		// counts.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only an exact match of the whole text counts.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			found.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), text, found);
			}
		}
	}

	static boolean shows(Activity a, String text) {
		// lets the frames run too, so that lists lay out their rows
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		// The decor view is the root of the whole window, so dialogs drawn elsewhere are not
		// searched.
		return !texts(a.getWindow().getDecorView(), text).isEmpty();
	}

	static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		ComicStandIn.await(condition);
	}
}
