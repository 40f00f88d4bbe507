package cn.quaveza.download;

/** Clock and sync-thread holder of the download service. */
public interface DownloadScheduler {
	/**
	 * Milliseconds, on the clock that stamps the rows' last-modified times.
	 */
	long now();

	void setSyncThread(Thread thread);

	Thread getSyncThread();
}
