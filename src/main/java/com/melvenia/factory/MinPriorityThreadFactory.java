/*
 * Creates plain Java threads at Thread.MIN_PRIORITY with no Android OS priority set;
 * ExecutorServiceHelp's minimum-priority pools use it.
 */
package com.melvenia.factory;

import java.util.concurrent.ThreadFactory;

/**
 * <p>最低递归调度优先级(JAVA级别) == 1</p>
 *  操作系统: -
 */
public class MinPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		
		Thread thread = new Thread(r);
		
		thread.setPriority(Thread.MIN_PRIORITY);
		
		return thread;
	}
}
