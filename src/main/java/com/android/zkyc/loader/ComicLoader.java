package com.android.zkyc.loader;

import com.android.zkyc.model.PageInfo;

import java.io.File;

/**
 * Fetches a chapter's pages into its cache folder one at a time (ChapterDownloadTask), from the
 * page asked for onwards, and only inside the allowed window (the preview limit).
 */
public class ComicLoader {

	private final String url;
	private final String cacheDir;
	private final PageInfo[] infos;
	private int next;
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

	public synchronized void setWindow(int start, int end) {
		windowStart = Math.max(0, start);
		windowEnd = Math.min(infos.length - 1, end);
	}

	public synchronized boolean inWindow(int page) {
		return page >= windowStart && page <= windowEnd;
	}

	/** Loads the pages from this one on. */
	public synchronized void loadFrom(int page) {
		next = Math.max(windowStart, Math.min(page, windowEnd));
		if (!busy) {
			startNext();
		}
	}

	public synchronized void stop() {
		stopped = true;
	}

	/** Called by a task when its page is done (ok) or failed (failedPage). */
	public void requestPage(boolean ok, PageInfo failedPage) {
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

	private void startNext() {
		if (stopped) {
			return;
		}
		for (int i = next; i <= windowEnd; i++) {
			if (!new File(infos[i].path).exists()) {
				next = i + 1;
				busy = true;
				TaskExecutor.execute(new Thread(new ChapterDownloadTask(this, infos[i], url, cacheDir)));
				return;
			}
		}
	}
}
