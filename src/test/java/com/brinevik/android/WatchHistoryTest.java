/*
 * Robolectric tests of the reading history shown from a channel screen. Each test empties the
 * local history through LocalBiz, writes records built by read(), and only then opens the channel
 * with openChannel and the history dialog with openHistory. historyRow finds a title's row inside
 * that dialog's ExpandableListView. A ComicServer is started before each test and stopped after
 * it, so every test has its own server. The tests check that records collapse to one row per opus,
 * that tapping an offline entry starts the player with its content id, and that a second long
 * press in delete mode clears the selection.
 */
package com.brinevik.android;

import static com.brinevik.android.ComicTesting.await;
import static com.brinevik.android.ComicTesting.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.brinevik.android.sdk.HdmManager;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.LocalBiz;

import com.melvenia.ComicStandIn;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.comic.ComicServer;

/** Watch history: the channel's history button shows what was read, grouped by day; rows are kept one per opus. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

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
	 * Builds a record on channel 2 with viewMode 1, the value every test uses unless it overrides
	 * it, as the offline test does with 0.
	 */
	private static HistoryOpusInfoTableDto read(String opusId, String opusName, String contentId, String contentName) {
		HistoryOpusInfoTableDto dto = new HistoryOpusInfoTableDto();
		dto.channelId = 2;
		dto.opusId = opusId;
		dto.opusName = opusName;
		dto.contentId = contentId;
		dto.contentName = contentName;
		dto.viewMode = 1;
		return dto;
	}

	/**
	 * Launches the channel through HdmManager.start from a bare host activity and takes the next
	 * started ChannelScrollTabActivity. It then waits until the text 热门 shows, so callers always
	 * get a screen that has drawn its tabs.
	 */
	private static ChannelScrollTabActivity openChannel() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HdmManager.start(host, new Bundle());
		final ChannelScrollTabActivity a = ComicTesting.next(host, ChannelScrollTabActivity.class);
		await(() -> shows(a, "热门"));
		return a;
	}

	/** Taps the title's history button; returns the history dialog's views. */
	private static View openHistory(ChannelScrollTabActivity a) {
		((ViewGroup) a.findViewById(R.id.title_menus)).getChildAt(0).performClick();
		// Runs the work the click posted on the main looper, so the dialog has been created and
		// shown before getLatestDialog reads it.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The history list's row that shows the title. */
	private static View historyRow(final View root, final String title) throws Exception {
		// The title can appear only after the dialog opens, so this waits for it and then takes
		// the first view that shows it.
		await(() -> !ComicTesting.texts(root, title).isEmpty());
		View row = ComicTesting.texts(root, title).get(0);
		// Climbs from the text view to the list's direct child, because getPositionForView and
		// performItemClick expect the row view itself, not a view nested inside it.
		while (!(row.getParent() instanceof ExpandableListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	@Test
	public void historyButtonShowsReadOpusesOfToday() throws Exception {
		LocalBiz local = new LocalBiz();
		// Emptying the history first keeps records left by an earlier test out of the counts
		// below.
		local.deleteAllHistory(0);
		local.addHistoryOpusInfo(read("1001", "星河少年", "1001001", "第1话"));
		local.addHistoryOpusInfo(read("1001", "星河少年", "1001002", "第2话"));
		local.addHistoryOpusInfo(read("1003", "雾岛探险记", "1003001", "第1话"));
		// one row per opus: the later chapter replaced the earlier
		assertEquals(2, local.getHistoryList(0).size());
		// Three records over opuses 1001 and 1003 give two rows, and the row kept for 1001 holds
		// the later content id, 1001002.
		assertEquals("1001002", local.getHistoryOpusInfo("1001").contentId);

		final View root = openHistory(openChannel());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Both the 今天 day header and the title must appear, because all of these records were
		// written on the day the test runs.
		await(() -> !ComicTesting.texts(root, "今天").isEmpty() && !ComicTesting.texts(root, "雾岛探险记").isEmpty());
	}

	@Test
	public void tapOnAnEntryReadOfflineOpensThePlayer() throws Exception {
		LocalBiz local = new LocalBiz();
		local.deleteAllHistory(0);
		HistoryOpusInfoTableDto offline = read("1003", "雾岛探险记", "1003001", "第1话");
		// Setting viewMode to 0 is what turns this into the offline case; the tap below must then
		// start ComicPlayerActivity with contentId 1003001.
		offline.viewMode = 0;
		local.addHistoryOpusInfo(offline);

		final ChannelScrollTabActivity a = openChannel();
		View row = historyRow(openHistory(a), "雾岛探险记");
		ExpandableListView list = (ExpandableListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals("1003001", ComicTesting.next(a, com.brinevik.plugin.ComicPlayerActivity.class).getIntent()
				.getStringExtra("contentId"));
	}

	/** A long press in delete mode starts the selection afresh: no row stays checked and the count is back to 0. */
	@Test
	public void longPressInDeleteModeClearsTheSelection() throws Exception {
		LocalBiz local = new LocalBiz();
		local.deleteAllHistory(0);
		local.addHistoryOpusInfo(read("1001", "星河少年", "1001001", "第1话"));
		local.addHistoryOpusInfo(read("1003", "雾岛探险记", "1003001", "第1话"));

		final View root = openHistory(openChannel());
		View row = historyRow(root, "雾岛探险记");
		ExpandableListView list = (ExpandableListView) row.getParent();
		// The same flat position is used for both long presses and for the tap, so all three act
		// on the same row.
		int position = list.getPositionForView(row);
		// long press opens delete mode, a tap checks the row, a second long press starts over
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
		list.performItemClick(row, position, 0);
		assertFalse(ComicTesting.texts(root, "已选择(1)").isEmpty());
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
		// Lets the main looper run for 50 ms, so the count text and the checkboxes are refreshed
		// after the second long press.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertFalse(ComicTesting.texts(root, "已选择(0)").isEmpty());
		// The row is looked up again, because the refresh may have rebound the old view. Its child
		// index is the position minus the first visible position; for example, position 3 with
		// first visible 1 gives child 2.
		row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertFalse(((CheckBox) row.findViewById(R.id.cbxDel)).isChecked());
	}
}
