package com.android.gifsep.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.android.gifsep.CardStandIn;
import com.android.gifsep.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.gifsep.CardServer;

@RunWith(RobolectricTestRunner.class)
public class TheMainFragmentActivityTest {
	CardServer server;

	@Before
	public void startServer() throws Exception {
		server = CardStandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void hotTopicsListTwoPerRowAndOpenTheTappedTopic() throws Exception {
		TheMainFragmentActivity home = Robolectric.buildActivity(TheMainFragmentActivity.class).setup().get();
		CardStandIn.await(() -> home.adapter != null);

		assertEquals(3, home.recommends.size());
		// Three topics at two per row make two rows: 3 / 2, rounded up.
		assertEquals(2, home.adapter.getCount());
		ViewGroup row = (ViewGroup) home.adapter.getView(0, null, home.listView);
		// The right slot of row 0 holds the second topic, 1086.
		row.findViewById(R.id.imageViewRightLayout).performClick();

		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals(TheHotPicImageActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1086", topic.getStringExtra("placeId"));
		assertEquals("生日快乐", topic.getStringExtra("title"));
	}
}
