/*
 * Tests the channel browser. HdmManager.start is called on a plain host activity,
 * ComicTesting.next picks up the ChannelScrollTabActivity it launches, and the test waits for tab
 * labels and opus names served by a ComicServer. The server is created before each test and
 * stopped after it, so every test sees the same initial content. Screen content loads
 * asynchronously, so every check polls with await. The tests cover switching a category tab, a
 * hidden tab collapsing its space, and filtering through a condition in the category popup.
 */
package com.brinevik.android;

import static com.brinevik.android.ComicTesting.await;
import static com.brinevik.android.ComicTesting.shows;
import static com.brinevik.android.ComicTesting.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.widget.ScrollTabWidget;

import com.melvenia.ComicStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.comic.ComicServer;

/** Browsing: the bus app's 'dongman' tile opens the channel; its tabs and a category's opuses come from the server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelBrowseTest {

	private ComicServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a freshly started server.
		server = ComicTesting.start();
	}

	@After
	public void tearDown() {
		ComicStandIn.stop(server);
	}

	@Test
	public void startShowsTabsAndACategoryListsItsOpuses() throws Exception {
		// A bare Activity is enough as a host, since only the activity it starts is inspected.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HdmManager.start(host, new Bundle());
		final ChannelScrollTabActivity a = ComicTesting.next(host, ChannelScrollTabActivity.class);
		// the fixed tabs, then the server's tabs
		await(() -> shows(a, "热门") && shows(a, "搞笑") && shows(a, "完结"));
		// the recommend page: the opuses of the channel index's first block
		await(() -> shows(a, "星河少年") && shows(a, "雾岛探险记"));

		// The click goes to the first view in the window whose text matches the tab label.
		texts(a.getWindow().getDecorView(), "搞笑").get(0).performClick();
		await(() -> shows(a, "猫咪便利店") && shows(a, "长街百话"));
		// An opus from another category must be absent, so the list holds only the chosen
		// category's opuses.
		assertFalse(shows(a, "赛道之王"));
	}

	@Test
	public void aHiddenTabLeavesNoGap() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HdmManager.start(host, new Bundle());
		final ChannelScrollTabActivity a = ComicTesting.next(host, ChannelScrollTabActivity.class);
		await(() -> shows(a, "热门") && shows(a, "搞笑"));
		final ScrollTabWidget tabs = (ScrollTabWidget) a.findViewById(R.id.scroll_tabs);
		// The first tab's left edge is recorded before it is hidden, so the next tab's position
		// can be compared against it.
		final int left = tabs.getChildAt(0).getLeft();
		assertTrue(tabs.getChildAt(0).getWidth() > 0);
		tabs.getChildAt(0).setVisibility(View.GONE);
		// GONE removes the tab from layout, so after relayout the second tab must begin exactly
		// where the first one began.
		await(() -> shows(a, "搞笑") && tabs.getChildAt(1).getLeft() == left);
	}

	@Test
	public void categoryConditionFiltersTheList() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HdmManager.start(host, new Bundle());
		final ChannelScrollTabActivity a = ComicTesting.next(host, ChannelScrollTabActivity.class);
		await(() -> shows(a, "完结") && shows(a, "星河少年"));
		a.findViewById(R.id.show_categories).performClick();
		// The category popup is found through Robolectric's record of the latest popup window, not
		// through the activity's views.
		final android.view.View pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		// A height above zero means the cell has been laid out, so its screen position is valid
		// for the synthetic touch.
		await(() -> shows(a, "完结") && !texts(pop, "冒险").isEmpty() && texts(pop, "冒险").get(0).getHeight() > 0);
		// a tap on the condition, as the row's gesture detector sees it
		android.view.View cell = texts(pop, "冒险").get(0);
		int[] at = new int[2];
		// The touch lands 5 px inside the cell's top-left corner on screen.
		cell.getLocationOnScreen(at);
		long t = android.os.SystemClock.uptimeMillis();
		// Down and up share one timestamp and are dispatched to the cell's parent row, forming a
		// tap at one point.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			((android.view.View) cell.getParent()).dispatchTouchEvent(
					MotionEvent.obtain(t, t, action, at[0] + 5, at[1] + 5, 0));
		}
		// After filtering, one opus disappears while the other remains, so the list has been
		// narrowed rather than emptied.
		await(() -> !shows(a, "星河少年") && shows(a, "雾岛探险记"));
	}
}
