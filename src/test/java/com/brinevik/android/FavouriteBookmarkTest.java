package com.brinevik.android;

import static com.brinevik.android.ComicTesting.await;

import android.app.Activity;
import android.widget.EditText;

import com.android.zkyc.util.AppSession;
import com.brinevik.android.help.StartPlayerHelp;
import com.brinevik.plugin.ComicPlayerActivity;

import com.melvenia.ComicStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.comic.ComicServer;

/** In the reader: the collect button adds the opus to the user's favourites and removes it again; the bookmark keeps the page. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteBookmarkTest {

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
	public void collectAddsThenRemovesAndBookmarkKeepsThePage() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		StartPlayerHelp.startPlayer(host, 2, "1002", "1002001", 1, 0);
		final ComicPlayerActivity a = ComicTesting.next(host, ComicPlayerActivity.class);
		// Chapter 1002001 has 4 pages; waiting for them means the reader is ready before its menu
		// buttons are tapped.
		await(() -> AppSession.getInstance().state.pageCount == 4);

		a.findViewById(R.id.bottomMenuCollectImageView).performClick();
		// favourites need a user
		LoginActivity login = ComicTesting.next(a, LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_login_user)).setText("13800138000");
		((EditText) login.findViewById(R.id.edt_login_pwd)).setText("comic123");
		login.findViewById(R.id.btn_login).performClick();
		// The first tap completes after the login: one favourite, for the one user.
		await(() -> server.content.opuses.get("1002").favoredBy.size() == 1);
		// Waits for the button to be enabled again before the second tap.
		await(() -> a.findViewById(R.id.bottomMenuCollectImageView).isEnabled());

		a.findViewById(R.id.bottomMenuCollectImageView).performClick();
		await(() -> server.content.opuses.get("1002").favoredBy.isEmpty());

		a.findViewById(R.id.topMenuBookmarkImageView).performClick();
		// The bookmark is kept as chapter id and page number, 1002001:1 for the first page.
		await(() -> "1002001:1".equals(server.content.opuses.get("1002").bookmarks.values().stream().findFirst().orElse(null)));
	}
}
