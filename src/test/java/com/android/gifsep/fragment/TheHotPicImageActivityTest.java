package com.android.gifsep.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gifsep.CardStandIn;
import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gifsep.CardServer;

/**
 * Each test starts its own CardServer and stops it afterwards, so no server state carries from one
 * test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class TheHotPicImageActivityTest {
	CardServer server;

	@Before
	public void startServer() throws Exception {
		server = CardStandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The placeId picks the topic's data: 1085 has two sub-categories and 1086 has none.
	 */
	TheHotPicImageActivity openTopic(String placeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheHotPicImageActivity.class)
				.putExtra("placeId", placeId).putExtra("title", "专题").putExtra("action", 1);
		return Robolectric.buildActivity(TheHotPicImageActivity.class, intent).setup().get();
	}

	@Test
	public void aTopicShowsItsTextATabPerSubCategoryAndPassesItsTextToTheEditor() throws Exception {
		TheHotPicImageActivity topic = openTopic("1085");
		// Loading is asynchronous, so each assertion first waits for the state it reads.
		CardStandIn.await(() -> topic.categories.size() == 2);
		assertEquals("春节", topic.categories.get(0).name);
		// Flipper child 0 is the tabbed view of a topic with sub-categories. Child 1 is the plain
		// list asserted below.
		assertEquals(0, topic.contentFlipper.getDisplayedChild());
		topic.titleButton.performClick();
		assertEquals("新年的祝福", ((TextView) topic.sharePopup.getContentView().findViewById(R.id.showTitleText)).getText().toString());

		// Tabs are keyed by their position as a string, "0" for the first.
		TheFragment tab = topic.titledFragments.get("0");
		CardStandIn.await(() -> tab.items != null && tab.items.size() > 0);
		assertEquals(3, tab.items.size());
		// The card view sits two levels inside row 0's left slot.
		ViewGroup row = (ViewGroup) tab.rowAdapter.getView(0, null, tab.listView);
		((ViewGroup) ((ViewGroup) row.findViewById(R.id.imageViewLeftLayout)).getChildAt(0)).getChildAt(0).performClick();

		// The tapped card reaches the next activity as a serializable extra.
		MmsCatchItem card = (MmsCatchItem) shadowOf(topic).getNextStartedActivity().getSerializableExtra("MmsCatchItem");
		assertEquals("新年快乐，万事如意", card.ContentZQ);
		assertEquals("1", card.SubjectStatus);
	}

	@Test
	public void aTopicWithoutSubCategoriesShowsOnePlainList() throws Exception {
		TheHotPicImageActivity topic = openTopic("1086");
		CardStandIn.await(() -> topic.loadedItems.size() > 0);

		assertEquals(1, topic.contentFlipper.getDisplayedChild());
		// a header row (banner and text) of three fillers, then the topic's three cards
		assertEquals(6, topic.loadedItems.size());
		// Index 3 is the first real card, after the three header fillers.
		assertEquals("5010", topic.loadedItems.get(3).getId());
	}
}
