/*
 * Tests the opus detail screen. openDetail walks from a host activity through the channel browser,
 * a tab and an opus row, and returns the OpusDetailActivity that this starts. The tests check
 * catalogue paging at 100 chapters per page and both orders, the page-picker popup and reload, the
 * three view-pager tabs, opening a chapter with no account, a flower counted on the server, and
 * recovery from an unreachable server. The chosen order persists between openings of an opus, so
 * the last test restores ascending order. Each test gets a fresh server, which the
 * unreachable-server test replaces mid-run.
 */
package com.brinevik.android;

import static com.brinevik.android.ComicTesting.await;
import static com.brinevik.android.ComicTesting.shows;
import static com.brinevik.android.ComicTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.brinevik.android.sdk.HdmManager;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;

import com.melvenia.ComicStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.comic.ComicServer;

/** The opus detail: opened from a channel's list, its catalogue 100 chapters a page, in either order; flowers. */
@RunWith(RobolectricTestRunner.class)
public class OpusDetailTest {

	private ComicServer server;

	@Before
	public void setUp() throws Exception {
		server = ComicTesting.start();
	}

	@After
	public void tearDown() {
		ComicStandIn.stop(server);
	}

	/**
	 * The helper waits for the tab label, clicks it, waits for the opus name, and clicks that
	 * name's parent row. It then returns the detail activity started from the channel screen.
	 */
	static OpusDetailActivity openDetail(String tab, String opusName) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HdmManager.start(host, new Bundle());
		final ChannelScrollTabActivity a = ComicTesting.next(host, ChannelScrollTabActivity.class);
		await(() -> shows(a, tab));
		texts(a.getWindow().getDecorView(), tab).get(0).performClick();
		await(() -> shows(a, opusName));
		((android.view.View) texts(a.getWindow().getDecorView(), opusName).get(0).getParent()).performClick();
		return ComicTesting.next(a, OpusDetailActivity.class);
	}

	private static String item(GridView grid, int i) {
		// The chapter name is read from the adapter's data rather than from drawn views, so items
		// off screen can be checked too.
		return ((CartoonCatalogueItem) grid.getAdapter().getItem(i)).contentName;
	}

	@Test
	public void catalogueShowsAHundredChaptersAPageAndReverses() throws Exception {
		final OpusDetailActivity d = openDetail("搞笑", "长街百话");
		final GridView grid = (GridView) d.findViewById(R.id.gridview);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// The opus has 120 chapters, so page one holds chapters 1 to 100 and chapter 101 is not
		// shown.
		assertEquals(100, grid.getAdapter().getCount());
		assertEquals("第1话", item(grid, 0));
		assertEquals("第100话", item(grid, 99));
		assertFalse(shows(d, "第101话"));

		d.findViewById(R.id.order_type).performClick();
		// In descending order, page one starts at chapter 120 and its 100th item is chapter 120 −
		// 99 = 21.
		await(() -> "第120话".equals(item(grid, 0)));
		assertEquals("第21话", item(grid, 99));
	}

	@Test
	public void reloadAfterTheShortLastPageShowsAllOfPageOne() throws Exception {
		final OpusDetailActivity d = openDetail("搞笑", "长街百话");
		final GridView grid = (GridView) d.findViewById(R.id.gridview);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 100);
		// page 2 of the 120 chapters holds the other 20, in either order
		d.findViewById(R.id.set_page).performClick();
		final android.widget.ListView pages = (android.widget.ListView) org.robolectric.Shadows
				.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Position 1 in the page list is the second page.
		pages.performItemClick(null, 1, 1);
		// The second page holds 120 − 100 = 20 chapters.
		await(() -> grid.getAdapter().getCount() == 20);

		// the whole detail again: the catalogue is page 1's 100 chapters
		d.findViewById(R.id.reload).performClick();
		// After reload the count returns to 100, so the page selection does not outlive the
		// reload.
		await(() -> grid.getAdapter().getCount() == 100);
	}

	@Test
	public void tabsOpenTheirPages() throws Exception {
		final OpusDetailActivity d = openDetail("热血", "星河少年");
		await(() -> shows(d, "第1话"));
		com.brinevik.framwork.BaseViewPager pager = (com.brinevik.framwork.BaseViewPager) d.findViewById(R.id.viewpager);
		d.findViewById(R.id.tab_info).performClick();
		// The current item is asserted straight after each click, since the pager switches pages
		// without waiting on the server. Info is page 1, comments page 2 and catalogue page 0.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(shows(d, "作者：林舟"));
		d.findViewById(R.id.tab_comment).performClick();
		assertEquals(2, pager.getCurrentItem());
		await(() -> shows(d, "等更新中"));
		d.findViewById(R.id.tab_catalog).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void visitorsTapOpensTheFreeChapter() throws Exception {
		final OpusDetailActivity d = openDetail("热血", "星河少年");
		final GridView grid = (GridView) d.findViewById(R.id.gridview);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// With no account, this first tap has to log in as a visitor before the player opens with
		// that chapter's contentId.
		grid.performItemClick(null, 0, 0);
		// no account: the tap logs in as a visitor, then opens the chapter
		assertEquals("1001001", ComicTesting.next(d, com.brinevik.plugin.ComicPlayerActivity.class).getIntent()
				.getStringExtra("contentId"));
	}

	@Test
	public void flowerIsCountedOnTheServer() throws Exception {
		final OpusDetailActivity d = openDetail("搞笑", "猫咪便利店");
		await(() -> shows(d, "第1话"));
		d.findViewById(R.id.add_flower).performClick();
		// The count starts from zero because each test has a fresh server, so one tap must make it
		// exactly 1.
		await(() -> server.content.opuses.get("1002").flowers == 1);
	}

	@Test
	public void unreachableServerShowsReloadThenLoads() throws Exception {
		// The port is kept so the restarted server answers at the same base URL the activity
		// already uses.
		int port = server.port();
		// The server is stopped before the activity is built, so its first load fails.
		server.stop();
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				OpusDetailActivity.class);
		intent.putExtra("channelId", "2");
		intent.putExtra("opusId", "1002");
		intent.putExtra("opusName", "猫咪便利店");
		final OpusDetailActivity d = Robolectric.buildActivity(OpusDetailActivity.class, intent).setup().get();
		// A visible reload button is the sign that loading failed.
		await(() -> d.findViewById(R.id.reload).getVisibility() == android.view.View.VISIBLE);
		// the server is back: a tap on reload loads the detail
		server = ComicServer.withContent().start(port);
		d.findViewById(R.id.reload).performClick();
		await(() -> shows(d, "第1话"));
	}

	@Test
	public void reopenedInDescendingOrderShowsThePagePicker() throws Exception {
		final OpusDetailActivity d = openDetail("搞笑", "长街百话");
		final GridView grid = (GridView) d.findViewById(R.id.gridview);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// the order is kept per opus; the button names the order it switches to
		final TextView order = (TextView) d.findViewById(R.id.order_type);
		// If the button offers descending order, the current order is ascending, so one click
		// switches it. The wait then confirms chapter 120 leads.
		if ("倒序".equals(order.getText().toString())) {
			order.performClick();
			await(() -> "第120话".equals(item(grid, 0)));
		}

		// opened again in descending order, the detail still offers its two pages
		final OpusDetailActivity again = Robolectric.buildActivity(OpusDetailActivity.class, d.getIntent()).setup().get();
		final GridView grid2 = (GridView) again.findViewById(R.id.gridview);
		await(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() > 0);
		// A page-one entry must still be offered when the detail opens in descending order.
		assertTrue(shows(again, "第1页"));
		// back to ascending order for the other tests
		again.findViewById(R.id.order_type).performClick();
		// The wait ends once chapter 1 leads again, confirming ascending order.
		await(() -> "第1话".equals(item(grid2, 0)));
	}
}
