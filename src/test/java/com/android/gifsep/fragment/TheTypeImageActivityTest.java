package com.android.gifsep.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.gifsep.CardStandIn;
import com.android.gifsep.MMSEditorActivity;
import com.android.gifsep.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gifsep.CardServer;

@RunWith(RobolectricTestRunner.class)
public class TheTypeImageActivityTest {
	CardServer server;

	@Before
	public void startServer() throws Exception {
		server = CardStandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	TypeTheFragment openCategory(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheTypeImageActivity.class)
				.putExtra("id", id).putExtra("title", "春节").putExtra("action", 1);
		TheTypeImageActivity activity = Robolectric.buildActivity(TheTypeImageActivity.class, intent).setup().get();
		TypeTheFragment tab = activity.fragments.get("0");
		// Waits for either outcome: the loading layout hides on success, or its text turns to the
		// failure message. Without the second condition the error test could never pass this wait.
		CardStandIn.await(() -> tab.loadingLayout.getVisibility() == View.GONE
				|| tab.loadingText.getText().toString().startsWith("加载失败"));
		return tab;
	}

	@Test
	public void theFirstTabListsTheCategorysFinishedCards() throws Exception {
		TypeTheFragment tab = openCategory("101");

		assertEquals("成品图", tab.category.name);
		assertEquals(3, tab.items.size());
		assertEquals("5002", tab.items.get(0).getId());
		// Holds 0 when the three cards are the category's whole list.
		assertEquals(0, tab.hasMore);
		// The card view sits two levels inside row 0's left slot.
		ViewGroup row = (ViewGroup) tab.adapter.getView(0, null, tab.listView);
		((ViewGroup) ((ViewGroup) row.findViewById(R.id.imageViewLeftLayout)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(MMSEditorActivity.class.getName(),
				shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServerErrorShowsTheRetryView() throws Exception {
		// 999 is a category id the server answers with an error. The retry view stays up and no
		// items load.
		TypeTheFragment tab = openCategory("999");

		assertEquals(0, tab.items.size());
		assertEquals(View.VISIBLE, tab.loadingLayout.getVisibility());
		assertEquals("加载失败，请点击刷新", tab.loadingText.getText().toString());
	}
}
