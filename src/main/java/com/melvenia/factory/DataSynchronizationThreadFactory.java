/*
 * Builds worker threads for a data synchronization executor: each one is a new PriorityThread that
 * asks for Android's lowest OS priority and gets Java's minimum priority.
 */
package com.melvenia.factory;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * <p>用于数据同步服务 ExecutorService 的线程工厂</p>
 * <p>递归调度线程优先级(JAVA级) 低         == 1 </p>
 * <p>递归调度线程优先级(操作系统) 最低       == 19</p>
 */
public class DataSynchronizationThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {

		// Each call returns a fresh thread, and the factory keeps no state.
		PriorityThread priorityThread = new PriorityThread(r);

		priorityThread.setOSPriority( Process.THREAD_PRIORITY_LOWEST);

		priorityThread.setPriority(Thread.MIN_PRIORITY);

		return priorityThread;
	}
}
