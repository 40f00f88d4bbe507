package com.android.gifsep.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.android.gifsep.CardStandIn;
import com.android.gifsep.MMSEditorActivity;
import com.android.gifsep.MMSEditorActivityLong;
import com.android.gifsep.fragment.TheTypeImageActivity;
import com.android.gifsep.fragment.TheTypeRowActivity;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gifsep.CardServer;

@RunWith(RobolectricTestRunner.class)
public class JingpinFragmentTest {
	CardServer server;
	/**
	 * Set by openHomeWhenSettled. Tests read started intents and preferences through it.
	 */
	SDKCMActivity activity;

	@Before
	public void startServer() throws Exception {
		server = CardStandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the cards as the bus app's 'heka' tile does, and waits for the featured page. */
	JingpinFragment openHome() throws Exception {
		// Requires a successful load. openHomeWhenSettled also returns on failure, for the
		// server-down test.
		JingpinFragment home = openHomeWhenSettled();
		CardStandIn.await(() -> home.adapter != null);
		return home;
	}

	/** Opens the cards and waits until the featured page loaded or offers a retry. */
	JingpinFragment openHomeWhenSettled() throws Exception {
		// The push and content extras are empty, so the activity keeps the featured page instead
		// of forwarding to a pushed screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKCMActivity.class)
				.putExtra("push_id", "").putExtra("content_id", "").putExtra("content_name", "")
				.putExtra("login_phone", "");
		activity = Robolectric.buildActivity(SDKCMActivity.class, intent).setup().get();
		JingpinFragment home = (JingpinFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		// Either outcome ends the wait, so a failed load cannot block the test.
		CardStandIn.await(() -> home.adapter != null || home.myfresh_text.getText().toString().startsWith("加载失败"));
		return home;
	}

	@Test
	public void featuredHomeShowsBannersAndTheFirstPageOfCards() throws Exception {
		JingpinFragment home = openHome();

		assertFalse(PreferenceUtil.getUserId(activity).isEmpty());
		assertEquals(2, home.popularizeList.size());
		// row 0 is the banner (three fillers), then 12 cards in rows of three
		assertEquals(15, home.imageData.size());
		// 15 entries at three per row make 5 rows, with row 0 the banner.
		assertEquals(5, home.adapter.getCount());
		// 1 while another page is available. It drops to 0 once the next page is loaded, as
		// asserted further down.
		assertEquals(1, home.isEndPage);
	}

	@Test
	public void withTheServerDownTheHomeOffersRetryAndLoadsOnRetry() throws Exception {
		// The restarted server keeps this port, so it answers at the address the fragment already
		// uses.
		int port = server.port();
		server.stop();
		JingpinFragment home = openHomeWhenSettled();
		assertEquals("加载失败，请点击刷新", home.myfresh_text.getText().toString());

		server = new CardServer().start(port);
		// The retry area's click reloads the page.
		home.myimageLoad_Line.performClick();
		CardStandIn.await(() -> home.adapter != null);
		assertEquals(15, home.imageData.size());
	}

	@Test
	public void tappingACardOpensTheEditorOfItsKind() throws Exception {
		JingpinFragment home = openHome();
		// Row 1 is the first card row. Its left card opens the single-picture editor and its right
		// card the frames editor.
		ViewGroup row = (ViewGroup) home.adapter.getView(1, null, home.listView);

		cardIn(row, R.id.imageViewLeftLayout).performClick();
		Intent single = shadowOf(activity).getNextStartedActivity();
		assertEquals(MMSEditorActivity.class.getName(), single.getComponent().getClassName());
		cardIn(row, R.id.imageViewRightLayout).performClick();
		Intent frames = shadowOf(activity).getNextStartedActivity();
		assertEquals(MMSEditorActivityLong.class.getName(), frames.getComponent().getClassName());
	}

	@Test
	public void aBannerOpensTheCategoryItLinksTo() throws Exception {
		JingpinFragment home = openHome();
		// The banner adapter and pager exist only after row 0 has been drawn.
		home.adapter.getView(0, null, home.listView);

		((View) home.bannerAdapter.instantiateItem(home.pager, 0)).performClick();
		Intent images = shadowOf(activity).getNextStartedActivity();
		assertEquals(TheTypeImageActivity.class.getName(), images.getComponent().getClassName());
		assertEquals("101", images.getStringExtra("id"));
	}

	@Test
	public void aBannerWithASecureWebLinkOpensIt() throws Exception {
		JingpinFragment home = openHome();
		home.adapter.getView(0, null, home.listView);
		// Only the link changes. An https link opens an ACTION_VIEW intent instead of the
		// category.
		home.popularizeList.get(0).setPopularizeLinkUrl("https://www.example.com/card");

		((View) home.bannerAdapter.instantiateItem(home.pager, 0)).performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://www.example.com/card", link.getDataString());
	}

	@Test
	public void theBannerKeepsItsPageWhenItsRowIsDrawnAgain() throws Exception {
		JingpinFragment home = openHome();
		home.adapter.getView(0, null, home.listView);
		home.pager.setCurrentItem(1);

		// Redrawing the banner row must not reset the pager to page 0. switchPageIndex follows the
		// shown page.
		home.adapter.getView(0, null, home.listView);
		assertEquals(1, home.pager.getCurrentItem());
		assertEquals(1, home.switchPageIndex);
	}

	@Test
	public void aBannerShowsItsPicture() throws Exception {
		JingpinFragment home = openHome();
		home.adapter.getView(0, null, home.listView);

		// The picture loads asynchronously, so the test waits on the bitmap height.
		ImageView banner = (ImageView) home.bannerAdapter.instantiateItem(home.pager, 0);
		// the 24x24 placeholder until the loader sets the stand-in's 60x75 picture
		CardStandIn.await(() -> ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight() == 75);
	}

	@Test
	public void nextPageAppendsTheRestAndEndsPaging() throws Exception {
		JingpinFragment home = openHome();

		// loadPage returns "0" here. It advances pageNo to 2 and puts the next page's three cards
		// in imageNext.
		assertEquals("0", home.loadPage(false));
		assertEquals(2, home.pageNo);
		assertEquals(3, home.imageNext.size());
		assertEquals(0, home.isEndPage);

		// scrolling to the end now shows the no-more-data notice instead of loading
		home.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		home.listView.layout(0, 0, 480, 20000);
		// The listener is called directly with the idle state, with no real scroll.
		new LoadMoreScrollListener(home).onScrollStateChanged(home.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, home.footerView.findViewById(R.id.noDataNotice).getVisibility());
	}

	@Test
	public void theFormerLastRowLosesItsLastRowLayoutWhenTheNextPageArrives() throws Exception {
		JingpinFragment home = openHome();
		// the last row's layout has a bottom padding the middle rows lack
		assertTrue(home.adapter.getView(4, null, home.listView).getPaddingBottom() > 0);

		// Three more cards make 18 entries, so the rows grow from 5 to 6.
		home.new LoadMoreTask().execute();
		CardStandIn.await(() -> home.adapter.getCount() == 6);
		// Built with a null convertView, so row 4 is laid out afresh with the middle-row layout.
		assertEquals(0, home.adapter.getView(4, null, home.listView).getPaddingBottom());
	}

	@Test
	public void classifyButtonOpensTheTypeRows() throws Exception {
		openHome();
		activity.findViewById(R.id.btnClassify).performClick();
		assertEquals(TheTypeRowActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Slot, then its first child, then that child's first child: the card's view.
	 */
	static View cardIn(ViewGroup row, int slot) {
		return ((ViewGroup) ((ViewGroup) row.findViewById(slot)).getChildAt(0)).getChildAt(0);
	}
}
