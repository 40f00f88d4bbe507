/*
 * Keeps one static thread pool sized by AppConfig.headerOffset, created lazily and recreated by
 * execute after shutdownPool.
 */
package com.android.zkyc.loader;

import com.android.zkyc.common.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	
	private static ExecutorService executor = null;
	
	/**
	 * Only the Thread's run method is executed on a pool thread; the Thread object itself is never
	 * started.
	 */
	public static void execute(Thread runnable) {
		ensurePool();
		
		if (!executor.isShutdown()) {
			executor.execute(runnable);
		}
	}
	
	public static void ensurePool() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(AppConfig.headerOffset);
		}
	}
	
	public static void shutdownPool() {
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
	}
	
	public static boolean isPoolTerminated() {
		return executor.isTerminated();
	}

}
