package com.android.zkyc.loader;

import com.android.zkyc.model.PageInfo;

import java.io.File;

/**
 * Fetches a chapter's pages into its cache folder one at a time (ChapterDownloadTask): the page
 * asked for and a few after it, and only inside the allowed window (the preview limit).
 */
public class ComicLoader {

	private final String url;
	private final String cacheDir;
	private final PageInfo[] infos;
	/** How many pages after the one asked for are fetched ahead. */
	static final int PREFETCH = 2;
	private int next;
	private int until;
	private int windowStart;
	private int windowEnd;
	private boolean busy;
	private boolean stopped;
	private final ReaderListener listener;

	public ComicLoader(String url, String cacheDir, PageInfo[] infos, ReaderListener listener) {
		this.url = url;
		this.cacheDir = cacheDir;
		this.infos = infos;
		this.listener = listener;
		this.windowEnd = infos.length - 1;
	}

	/**
	 * The window is clamped to the page list. An end of Integer.MAX_VALUE means up to the last
	 * page.
	 */
	public synchronized void setWindow(int start, int end) {
		windowStart = Math.max(0, start);
		windowEnd = Math.min(infos.length - 1, end);
	}

	public synchronized boolean inWindow(int page) {
		return page >= windowStart && page <= windowEnd;
	}

	/** Loads this page and the few after it. */
	public synchronized void loadFrom(int page) {
		// The page is clamped into the window, and the range replaces any earlier one. Only one
		// download runs at a time (busy).
		next = Math.max(windowStart, Math.min(page, windowEnd));
		until = next + PREFETCH;
		if (!busy) {
			startNext();
		}
	}

	public synchronized void stop() {
		// Permanent: no further download starts after this.
		stopped = true;
	}

	/** Called by a task when its page is done (ok) or failed (failedPage). */
	public void requestPage(boolean ok, PageInfo failedPage) {
		// The listener is called outside the lock. After a failure nothing more starts until the
		// next loadFrom.
		if (!ok && listener != null) {
			listener.queryData(1103, failedPage == null ? 0 : failedPage.index);
		}
		synchronized (this) {
			busy = false;
			if (ok) {
				startNext();
			}
		}
	}

	/**
	 * Callers hold the lock. It starts the first page in range whose file is missing, and already
	 * cached pages are skipped.
	 */
	private void startNext() {
		if (stopped) {
			return;
		}
		for (int i = next; i <= Math.min(until, windowEnd); i++) {
			if (!new File(infos[i].path).exists()) {
				next = i + 1;
				busy = true;
				TaskExecutor.execute(new Thread(new ChapterDownloadTask(this, infos[i], url, cacheDir)));
				return;
			}
		}
	}
}
