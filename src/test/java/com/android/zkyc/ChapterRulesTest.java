package com.android.zkyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.zkyc.loader.StreamReader;
import com.android.zkyc.util.AppSession;
import com.melvenia.android.model.biz.SettingConfigBiz;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.SettingConfigDP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.comic.ComicServer;

/** The rules the reader rests on: the preview window, and chapter files read at the addresses the app signs. */
@RunWith(RobolectricTestRunner.class)
public class ChapterRulesTest {

	@Test
	public void previewWindowIsTheFirstOrTheLastPages() {
		// A shared instance, so the test ends by clearing its page limit.
		AppSession s = AppSession.getInstance();
		s.state.pageCount = 12;
		// With 12 pages and a window of 5 from position 0, pages 0 to 4 are allowed.
		s.setPageLimit(0, 5);
		assertTrue(s.isPageAllowed(4));
		assertFalse(s.isPageAllowed(5));
		// reading near the end: only the last 5 pages
		s.setPageLimit(12, 5);
		assertFalse(s.isPageAllowed(6));
		assertTrue(s.isPageAllowed(7) && s.isPageAllowed(11));
		s.clearPageLimit();
		assertTrue(s.isPageAllowed(0) && s.isPageAllowed(11));
	}

	@Test
	public void chapterFileIsReadAtTheSignedAddress() throws Exception {
		// Port 0 picks a free port. server.port() reports the one actually bound.
		ComicServer server = ComicServer.withContent().start(0);
		try {
			ParamConfig.setUrl(server.comicUrl());
			String url = "http://127.0.0.1:" + server.port() + "/chapter/1001001.pack";
			// Loaded before the address is signed. Asserted true so a failed load stops here
			// rather than at the read.
			assertTrue(new SettingConfigBiz().getSettingConfig(true));
			String signed = SettingConfigDP.getRedirectUrlFull(url);
			// Four bytes back show the server accepted the signed address.
			byte[] head = StreamReader.readRange(signed, 0, 4);
			assertEquals(4, head.length);
		} finally {
			server.stop();
		}
	}
}
