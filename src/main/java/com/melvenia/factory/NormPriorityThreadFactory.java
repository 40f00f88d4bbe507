/*
 * Creates plain Java threads at Thread.NORM_PRIORITY with no Android OS priority set;
 * ExecutorServiceHelp's normal-priority pools use it.
 */
package com.melvenia.factory;

import java.util.concurrent.ThreadFactory;

/**
 * <p>普通递归调度优先级(JAVA级别) == 5</p>
 *  操作系统: -
 */
public class NormPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		
		Thread thread = new Thread(r);
		
		thread.setPriority(Thread.NORM_PRIORITY);
		
		return thread;
	}
}
