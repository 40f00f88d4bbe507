/*
 * Supplies threads for a pool and names each one "AsyncTask #n", where n comes from an atomic
 * counter starting at 1, so concurrent calls never get the same number.
 */
package com.brinevik.android.help;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class AsyncTaskThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(1);

    /*
     * 创建线程 (non-Javadoc)
     * 
     * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
     */
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
    }
}
