package com.android.gifsep.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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
public class TheTypeRowActivityTest {
	CardServer server;
	TheTypeRowActivity activity;

	@Before
	public void open() throws Exception {
		server = CardStandIn.start();
		activity = Robolectric.buildActivity(TheTypeRowActivity.class).setup().get();
		// Every test starts with the four places loaded, so the clicks below need no wait of their
		// own.
		CardStandIn.await(() -> activity.placeList.size() == 4);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aTypeOpensItsSubCategoriesAndOneOfThemItsImages() throws Exception {
		assertEquals("节日", activity.typeTexts.get(0).getText().toString());
		assertEquals(3, activity.typeTexts.size());

		// Tapping a type fills contentOne asynchronously.
		activity.typeTexts.get(0).performClick();
		CardStandIn.await(() -> activity.contentOne.getChildCount() > 0);
		TextView first = (TextView) activity.contentOne.findViewById(R.id.textView1);
		assertEquals("春节", first.getText().toString());
		first.performClick();

		Intent images = shadowOf(activity).getNextStartedActivity();
		assertEquals(TheTypeImageActivity.class.getName(), images.getComponent().getClassName());
		assertEquals("101", images.getStringExtra("id"));
		// getIntExtra gets the opposite default, so a missing action extra fails the assertion. A
		// sub-category opens with 1 and a figure with 0.
		assertEquals(1, images.getIntExtra("action", 0));
	}

	@Test
	public void aLetterKeepsTheFiguresOfThatLetter() throws Exception {
		// 'X' - 'A' = 23. This relies on letterTexts holding one entry per letter, starting at A.
		activity.letterTexts.get('X' - 'A').performClick();
		CardStandIn.await(() -> activity.contentFour.getChildCount() > 0);

		assertEquals("小兔", ((TextView) activity.contentFour.findViewById(R.id.textView1)).getText().toString());
		assertEquals("熊猫", ((TextView) activity.contentFour.findViewById(R.id.textView2)).getText().toString());
		activity.contentFour.findViewById(R.id.textView2).performClick();
		Intent images = shadowOf(activity).getNextStartedActivity();
		assertEquals("204", images.getStringExtra("id"));
		// The default 1 makes a missing extra fail.
		assertEquals(0, images.getIntExtra("action", 1));
	}

	@Test
	public void aPlaceChipOpensItsTopic() {
		assertEquals("全部", activity.placeList.get(0).name);
		// Child 0 is "全部", as placeList index 0 shows, so child 1 is the first real place, 1085.
		TextView place = (TextView) ((android.view.ViewGroup) activity.radioGroupFive.getChildAt(1))
				.findViewById(R.id.radioGroupText);
		place.performClick();
		Intent topic = shadowOf(activity).getNextStartedActivity();
		assertEquals(TheHotPicImageActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1085", topic.getStringExtra("placeId"));
	}
}
