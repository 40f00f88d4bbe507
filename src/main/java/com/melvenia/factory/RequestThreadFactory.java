/*
 * Builds high-urgency worker threads: each one is a new PriorityThread that asks for Android's
 * urgent-display OS priority and gets Java's maximum priority.
 */
package com.melvenia.factory;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * <p>最高递归调度优先级(JAVA级别) == 10</p>
 *  递归调度优先级(操作系统) -8
 */
public class RequestThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {

		PriorityThread priorityThread = new PriorityThread(r);

		priorityThread.setOSPriority( Process.THREAD_PRIORITY_URGENT_DISPLAY);

		priorityThread.setPriority(Thread.MAX_PRIORITY);

		return priorityThread;
	}
}
