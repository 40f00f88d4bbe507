package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.net.HttpRequest;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.bus.BusServer;

/** Feedback with its reply (77, 151) and the news list and detail (1010, 1011). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndNewsTest {
	BusServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.startServerWithCity();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void feedbackSentAppearsAndIsListedWithItsReply() throws Exception {
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		// Send only after the first load has finished.
		StandInApp.waitFor(() -> advice.loaded, 10000);
		advice.adviceContent.setText("5路站牌时间不准");
		advice.findViewById(com.nordalix.mybusfj.R.id.button_ok).performClick();
		StandInApp.waitFor(() -> advice.adviceItems.size() == 1, 10000);
		assertEquals("5路站牌时间不准", advice.adviceItems.get(0).get("advice_content"));

		// A fresh screen loads the list from the server again; the reply is only seen on that
		// reload.
		AdviceActivity again = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		StandInApp.waitFor(() -> again.loaded && again.adviceItems.size() > 0, 10000);
		Map<String, Object> row = again.adviceItems.get(0);
		// startsWith, not equals: the listed content may carry more after the text that was sent.
		assertTrue(row.get("advice_content").toString().startsWith("5路站牌时间不准"));
		assertTrue(row.get("reply_content").toString().contains("已转交"));
	}

	/**
	 * Returns -1 when the list is still null or lacks the id; the list is static and filled by the
	 * service.
	 */
	private static int newsIndex(int id) {
		java.util.Vector<NewsItem> list = NewsTitleService.newsList;
		for (int i = 0; list != null && i < list.size(); i++)
			if (list.get(i).getNewsId() == id)
				return i;
		return -1;
	}

	@Test
	public void newsItemOpensItsDetail() throws Exception {
		// Cleared so the wait below cannot pass on a list left by another test.
		NewsTitleService.newsList = null;
		Robolectric.buildService(NewsTitleService.class).create().startCommand(0, 1);
		StandInApp.waitFor(() -> newsIndex(102) >= 0 && newsIndex(101) >= 0, 10000);

		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		ListView view = list.listView;
		// Position of the news item that needs no login, looked up before the clicks.
		int position = newsIndex(102);
		// a news item for logged-in users only opens the login first
		HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
		int loginOnly = newsIndex(101);
		view.performItemClick(null, loginOnly, loginOnly);
		// RegisterActivity is the login screen (see AccountTest).
		assertEquals(RegisterActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// News 102 opens its detail even while logged out.
		view.performItemClick(null, position, position);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());

		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, detail).setup().get();
		StandInApp.waitFor(() -> details.newsItem != null, 10000);
		assertEquals("K8路快线开通", ((TextView) details.findViewById(com.nordalix.mybusfj.R.id.newsTitle_Details)).getText().toString());
	}
}
