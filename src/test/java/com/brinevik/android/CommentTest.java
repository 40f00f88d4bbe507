package com.brinevik.android;

import static com.brinevik.android.ComicTesting.await;
import static com.brinevik.android.ComicTesting.shows;

import android.content.Intent;
import android.widget.EditText;

import com.melvenia.ComicStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.comic.ComicServer;

/** Comments: the detail's comment page lists an opus' comments; a comment sent appears in the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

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
	@Config(qualifiers = "h900dp") // a screen tall enough for the detail's header and two comment rows
	public void sentCommentAppearsInTheList() throws Exception {
		// the opus detail's comment tab (a page the detail hosts through its LocalActivityManager)
		final OpusDetailActivity d = OpusDetailTest.openDetail("热血", "星河少年");
		// The first chapter showing marks the detail as loaded before the tab is switched.
		await(() -> shows(d, "第1话"));
		d.findViewById(R.id.tab_comment).performClick();
		// The comment page is created on demand under the id page2, so it is awaited before the
		// cast.
		await(() -> d.getLocalActivityManager().getActivity("page2") != null);
		final CommentActivity a = (CommentActivity) d.getLocalActivityManager().getActivity("page2");
		// The two comments that opus 1001 already has on the server.
		await(() -> shows(a, "画风很喜欢！") && shows(a, "等更新中"));

		((EditText) a.findViewById(R.id.comment_text)).setText("第二话最好看");
		a.findViewById(R.id.send_comment).performClick();
		// sending needs a user: the login proxy opens the login screen, and sends once logged in
		final LoginActivity login = ComicTesting.next(a, LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_login_user)).setText("13800138000");
		((EditText) login.findViewById(R.id.edt_login_pwd)).setText("comic123");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> shows(a, "第二话最好看"));
		// Two comments before plus the sent one make 3 on the server.
		await(() -> server.content.opuses.get("1001").comments.size() == 3);
	}
}
