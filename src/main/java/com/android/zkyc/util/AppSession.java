package com.android.zkyc.util;

import android.graphics.Bitmap;

import com.android.zkyc.common.AppConfig;
import com.android.zkyc.loader.ComicLoader;
import com.android.zkyc.loader.ReaderListener;
import com.android.zkyc.loader.StreamReader;
import com.android.zkyc.model.PageInfo;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;

import java.nio.charset.Charset;

/**
 * The chapter being read: its page list (from the packed chapter file's index), the loader that
 * fetches the pages, and the preview limit. The packed file starts with a 4-byte big-endian
 * length and the index text, one page a line: fileName,offset,length,width,height (offsets from
 * the file's start); the pages are whole images.
 */
public class AppSession {

	/**
	 * One session per process: starting a new chapter replaces the state of the old one.
	 */
	private static final AppSession INSTANCE = new AppSession();

	public static AppSession getInstance() {
		return INSTANCE;
	}

	public final State state = new State();
	private RollPaperView rollView;
	private CartoonView cartoonView;
	private int limitStart = 0;
	private int limitEnd = Integer.MAX_VALUE;

	public class State {
		public PageInfo[] infos;
		public int pageCount;
		/** The page the views want next. */
		public int requestPage;
		ComicLoader loader;

		/** Asks the loader for the pages from requestPage on. */
		public void requestLoad(boolean ok, PageInfo failed) {
			if (loader != null) {
				loader.loadFrom(requestPage);
			}
		}
	}

	/** Reads the chapter's index, then tells the listener its page count; pages load as the views ask for them. */
	public void startLoad(final String url, final String basePath, final ReaderListener listener, RollPaperView roll,
			CartoonView car, final int current) {
		this.rollView = roll;
		this.cartoonView = car;
		if (state.loader != null) {
			state.loader.stop();
		}
		state.infos = null;
		state.pageCount = 0;
		state.loader = null;
		clearPageLimit();
		new Thread(new Runnable() {
			public void run() {
				try {
					PageInfo[] infos = readIndex(url, basePath);
					ComicLoader loader = new ComicLoader(url, basePath, infos, listener);
					synchronized (AppSession.this) {
						state.infos = infos;
						state.pageCount = infos.length;
						state.loader = loader;
						// Clamped into the chapter. An empty list gives 0.
						state.requestPage = Math.max(0, Math.min(current, infos.length - 1));
						loader.setWindow(limitStart, limitEnd);
					}
					// the views ask for their pages (requestLoad) once the reader has set the preview limit
					listener.onAnalySuccess(infos.length);
				} catch (Exception e) {
					Logger.logError(e);
					listener.queryData(1103, current);
				}
			}
		}, "chapter-index").start();
	}

	/**
	 * Example: a head of 00 00 01 00 means 256 index bytes at offsets 4..259. A short or malformed
	 * line throws, and startLoad reports that as 1103. Every page is marked as carrying its own
	 * header.
	 */
	static PageInfo[] readIndex(String url, String basePath) throws java.io.IOException {
		byte[] head = StreamReader.readRange(url, 0, 4);
		int n = ((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff);
		String text = new String(StreamReader.readRange(url, 4, 4 + n), Charset.forName("UTF-8"));
		// trim() on each line also drops a trailing carriage return.
		String[] lines = text.trim().split("\n");
		PageInfo[] infos = new PageInfo[lines.length];
		for (int i = 0; i < lines.length; i++) {
			String[] f = lines[i].trim().split(",");
			PageInfo p = new PageInfo();
			p.index = i;
			p.fileName = f[0];
			p.path = basePath + f[0];
			p.offset = Integer.parseInt(f[1]);
			p.length = Integer.parseInt(f[2]);
			p.imageWidth = Integer.parseInt(f[3]);
			p.imageHeight = Integer.parseInt(f[4]);
			p.hasHeader = true;
			p.noWatermark = true;
			infos[i] = p;
		}
		return infos;
	}

	/**
	 * The preview limit: only `pages` pages may be shown, the first ones (start 0) or the last
	 * ones (start at the page count).
	 */
	public synchronized void setPageLimit(int start, int pages) {
		int total = state.pageCount;
		if (start <= 0) {
			limitStart = 0;
			limitEnd = pages - 1;
		} else {
			limitStart = Math.max(0, total - pages);
			limitEnd = total - 1;
		}
		// AppConfig.verbose is true only while a limit is set.
		AppConfig.verbose = true;
		if (state.loader != null) {
			state.loader.setWindow(limitStart, limitEnd);
		}
		if (rollView != null) {
			rollView.setChapterLimit(start, pages, total);
		}
	}

	public synchronized void clearPageLimit() {
		limitStart = 0;
		// Integer.MAX_VALUE means no upper limit.
		limitEnd = Integer.MAX_VALUE;
		AppConfig.verbose = false;
		if (state.loader != null) {
			state.loader.setWindow(0, state.pageCount - 1);
		}
	}

	public synchronized boolean isPageAllowed(int page) {
		return page >= limitStart && page <= limitEnd;
	}

	/** Moves the shown view to the page and loads from it. */
	public void setCurrentPage(int page) {
		state.requestPage = page;
		state.requestLoad(true, null);
		if (rollView != null && rollView.getVisibility() == android.view.View.VISIBLE) {
			rollView.setPage(page);
		}
		if (cartoonView != null && cartoonView.getVisibility() == android.view.View.VISIBLE) {
			cartoonView.setPage(page);
		}
	}

	/** A small image of the page for the seek bar's preview, or null. */
	public Bitmap getPreviewImage(int page) {
		return ImageLoader.load(page, true);
	}
}
