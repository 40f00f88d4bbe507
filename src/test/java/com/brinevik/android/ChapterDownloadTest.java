package com.brinevik.android;

import static com.brinevik.android.ComicTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;

import com.melvenia.ComicStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.comic.ComicServer;

/** Downloads: chapters checked in the detail's download mode are fetched and kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadTest {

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
	public void checkedChaptersAreDownloaded() throws Exception {
		// the detail opened to add downloads
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpusDetailActivity.class);
		// addDownload opens the detail in download mode, where a tap on a chapter checks it
		// instead of opening the reader.
		intent.putExtra("channelId", "2");
		intent.putExtra("opusId", "1002");
		intent.putExtra("opusName", "猫咪便利店");
		intent.putExtra("addDownload", true);
		final OpusDetailActivity d = Robolectric.buildActivity(OpusDetailActivity.class, intent).setup().get();
		final GridView grid = (GridView) d.findViewById(R.id.gridview);
		// Waits for all 8 chapters of the catalogue, so the item clicks below find an adapter with
		// these positions.
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
		// check chapters 1 and 2, then start
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		d.findViewById(R.id.confirm).performClick();
		// Starting the download needs a user: confirm opens the login screen first, and the save
		// paths only appear after logging in.
		LoginActivity login = ComicTesting.next(d, LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_login_user)).setText("13800138000");
		((EditText) login.findViewById(R.id.edt_login_pwd)).setText("comic123");
		login.findViewById(R.id.btn_login).performClick();

		final DownloadedBiz downloaded = new DownloadedBiz();
		// The key for chapter 1002001 of opus 1002 in channel 2; the saved path is looked up by
		// it.
		final String first = DownloadHelp.contentAutoId(2, "1002", "1002001");
		await(() -> downloaded.getSavePathByContentAutoId(first) != null
				&& downloaded.getSavePathByContentAutoId(DownloadHelp.contentAutoId(2, "1002", "1002002")) != null);
		// A recorded path is not enough; the file behind it must hold bytes.
		assertTrue(new File(downloaded.getSavePathByContentAutoId(first)).length() > 0);
		ContentInfoTableDto row = new ContentInfoStrategy().getEntity(2, "1002", "1002002");
		assertEquals("第2话", row.contentName);
		// the downloaded neighbours, for offline reading
		assertEquals("1002002", downloaded.getNextContentId(2, "1002", 1));
		assertEquals(null, downloaded.getNextContentId(2, "1002", 2));
	}
}
