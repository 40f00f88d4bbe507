package cn.quaveza.download;

import android.content.Context;

/** Wall-clock time; a sync thread handed in is started at once and held while it runs. */
public class DownloadSchedulerImpl implements DownloadScheduler {
	private final Context context;
	private Thread syncThread;

	public DownloadSchedulerImpl(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public long now() {
		return System.currentTimeMillis();
	}

	public synchronized void setSyncThread(Thread thread) {
		syncThread = thread;
		// A thread can start only once, so handing in one that has already started throws
		// IllegalThreadStateException.
		thread.start();
	}

	public synchronized Thread getSyncThread() {
		// A finished thread reads as null, so the caller may hand in a new one.
		return syncThread != null && syncThread.isAlive() ? syncThread : null;
	}
}
