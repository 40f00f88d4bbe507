package com.brinevik.android;

import static com.brinevik.android.ComicTesting.await;
import static com.brinevik.android.ComicTesting.shows;
import static com.brinevik.android.ComicTesting.texts;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;

import com.brinevik.android.sdk.HdmManager;

import com.melvenia.ComicStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.comic.ComicServer;

/** Browsing: the bus app's 'dongman' tile opens the channel; its tabs and a category's opuses come from the server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelBrowseTest {

	private ComicServer server;

	@Before
	public void setUp() throws Exception {
		server = ComicTesting.start();
	}

	@After
	public void tearDown() {
		ComicStandIn.stop(server);
	}

	@Test
	public void startShowsTabsAndACategoryListsItsOpuses() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HdmManager.start(host, new Bundle());
		final ChannelScrollTabActivity a = ComicTesting.next(host, ChannelScrollTabActivity.class);
		// the fixed tabs, then the server's tabs
		await(() -> shows(a, "热门") && shows(a, "搞笑") && shows(a, "完结"));
		// the recommend page: the opuses of the channel index's first block
		await(() -> shows(a, "星河少年") && shows(a, "雾岛探险记"));

		texts(a.getWindow().getDecorView(), "搞笑").get(0).performClick();
		await(() -> shows(a, "猫咪便利店") && shows(a, "长街百话"));
		assertFalse(shows(a, "赛道之王"));
	}
}
