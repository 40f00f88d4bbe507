/*
 * Builds worker threads for a download executor: each one is a new PriorityThread that asks for
 * Android's background OS priority and gets Java's minimum priority.
 */
package com.melvenia.factory;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * <p>用于下载 ExecutorService 的线程工厂</p>
 * <p>递归调度线程优先级(JAVA级) 低         == 1 </p>
 * <p>递归调度线程优先级(操作系统) 背景       == 10</p>
 */
public class DownloadThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {

		// Each call returns a fresh thread, and the factory keeps no state.
		PriorityThread priorityThread = new PriorityThread(r);

		priorityThread.setOSPriority( Process.THREAD_PRIORITY_BACKGROUND);

		priorityThread.setPriority(Thread.MIN_PRIORITY);

		return priorityThread;
	}
}
