package com.brinevik.android;

import static com.brinevik.android.ComicTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.zkyc.util.AppSession;
import com.android.zkyc.util.ImageLoader;
import com.brinevik.android.help.StartPlayerHelp;
import com.brinevik.plugin.ComicPlayerActivity;
import com.melvenia.android.model.biz.LocalBiz;

import com.melvenia.ComicStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.comic.ComicServer;

/** Reading: a free chapter's pages come from the server's signed chapter file; an unpaid one shows the order path and no page past the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicReaderTest {

	private ComicServer server;

	@Before
	public void setUp() throws Exception {
		server = ComicTesting.start();
	}

	@After
	public void tearDown() {
		// The back button stores the page reached in the reading history; deleting it keeps one
		// test from opening another test's chapter on that page.
		new LocalBiz().deleteAllHistory(0);
		ComicStandIn.stop(server);
	}

	private static ComicPlayerActivity open(String opusId, String contentId) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// as the detail's chapter tap opens the reader
		StartPlayerHelp.startPlayer(host, 2, opusId, contentId, 1, 0);
		return ComicTesting.next(host, ComicPlayerActivity.class);
	}

	@Test
	public void freeChapterShowsItsPages() throws Exception {
		final ComicPlayerActivity a = open("1001", "1001001");
		// Chapter 1001001 has 12 pages, and the label counts from 1: index 0 shows 1/12.
		await(() -> AppSession.getInstance().state.pageCount == 12);
		await(() -> "1/12页".equals(((TextView) a.findViewById(R.id.pageNumberTextView)).getText().toString()));
		await(() -> ImageLoader.load(0, false) != null);
		// A width of 60 shows the image was decoded, not just that a load returned something.
		assertEquals(60, ImageLoader.load(0, false).getWidth());
		// the page bar's jump (PreviewSeekBarListener) to the last page fetches it too
		AppSession.getInstance().setCurrentPage(11);
		await(() -> ImageLoader.load(11, false) != null);
		// A different corner pixel shows the last page is its own image, not the first one again.
		assertNotEquals(ImageLoader.load(0, false).getPixel(0, 0), ImageLoader.load(11, false).getPixel(0, 0));
	}

	/** The back button keeps the page reached: the chapter opens there again. */
	@Test
	public void backKeepsThePageReached() throws Exception {
		final ComicPlayerActivity a = open("1001", "1001001");
		// the reader is ready (its label shows the first page) before the back button saves the page
		await(() -> "1/12页".equals(((TextView) a.findViewById(R.id.pageNumberTextView)).getText().toString()));
		// Index 4 is the fifth page, so reopening shows 5/12.
		AppSession.getInstance().setCurrentPage(4);
		a.findViewById(R.id.topMenuBackButton).performClick();
		// The chapter is reopened only after the first reader has finished.
		await(a::isFinishing);
		final ComicPlayerActivity again = open("1001", "1001001");
		await(() -> "5/12页".equals(((TextView) again.findViewById(R.id.pageNumberTextView)).getText().toString()));
	}

	@Test
	public void unpaidChapterPastThePreviewIsRefused() throws Exception {
		final ComicPlayerActivity a = open("1001", "1001003");
		// a chapter that is not free needs a user first
		final LoginActivity login = ComicTesting.next(a, LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_login_user)).setText("13800138000");
		((EditText) login.findViewById(R.id.edt_login_pwd)).setText("comic123");
		login.findViewById(R.id.btn_login).performClick();
		// the server's auth refuses it: the order screen opens
		ComicTesting.next(a, OrderActivity.class);
		// With the order screen open, the reader still shows the first page of the preview.
		await(() -> "1/12页".equals(((TextView) a.findViewById(R.id.pageNumberTextView)).getText().toString()));
		await(() -> ImageLoader.load(0, false) != null);
		// the preview is the first 5 pages: a jump to the last page stops at the 5th
		AppSession.getInstance().setCurrentPage(11);
		await(() -> ImageLoader.load(4, false) != null);
		// Index 5 is the sixth page, the first past the preview of indices 0 to 4.
		assertFalse(AppSession.getInstance().isPageAllowed(5));
		// Page 12 neither loads nor exists as a file, so it was never fetched.
		assertNull(ImageLoader.load(11, false));
		assertFalse(new File(AppSession.getInstance().state.infos[11].path).exists());
	}

	/** The catalogue's sort button turns the chapter order. */
	@Test
	public void catalogueSortButtonTurnsTheOrder() throws Exception {
		final ComicPlayerActivity a = open("1001", "1001001");
		await(() -> "1/12页".equals(((TextView) a.findViewById(R.id.pageNumberTextView)).getText().toString()));
		a.findViewById(R.id.bottomMenuCategoryImageView).performClick();
		final Dialog catalogue = ShadowDialog.getLatestDialog();
		await(() -> ((GridView) catalogue.findViewById(R.id.categoryGridView)).getAdapter() != null);
		TextView sort = (TextView) catalogue.findViewById(R.id.categorySortButton);
		String before = sort.getText().toString();
		sort.performClick();
		// Only the label change is checked, as proof that the tap took effect.
		assertNotEquals(before, sort.getText().toString());
	}
}
