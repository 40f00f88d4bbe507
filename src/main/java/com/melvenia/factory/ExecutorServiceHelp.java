package com.melvenia.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * provide get different use of ExecutorService
 *
 */
public class ExecutorServiceHelp {
	
	private static ExecutorService normalService = null;
	private static final Object normalServiceLock = new Object();
	
	private static ExecutorService baseLogicService = null;
	private static final Object baseLogicServiceLock = new Object();
	
	private static ExecutorService opusDownloaderService = null;
	private static final Object opusDownloaderServiceLock = new Object();
	
	private static ExecutorService otherDownloaderService = null;
	private static final Object otherDownloaderServiceLock = new Object();
	
	private static ExecutorService asyncImageLoadPoolService = null;
	private static final Object asyncImageLoadPoolServiceLock = new Object();
	
	private static ExecutorService dataSynchronizationService = null;
	private static final Object dataSynchronizationServiceLock = new Object();
	
	/**
	 * 普通用途, 不考虑优先级<br/>
	 * 初始化了10个线程的线程池, 并发执行任务, 超过10个则 放到 缓冲队列<br/>
	 * 
	 * 如果需要并发性能较好的, 可以考虑另外使用 newMaxPriorityFixedThreadPool/newNormPriorityFixedThreadPool 等方法, 初始化其他线程池
	 * @see #baseLogicEexecute(Runnable)
	 * @see #opusDownloaderEexecute(Runnable)
	 * @see #otherDownloaderEexecute(Runnable)
	 * @see #asyncImageLoadPoolEexecute(Runnable)
	 * @see #dataSynchronizationEexecute(Runnable)
	 * @param command
	 */
	public static void normalEexecute(Runnable command) {
		
		// Double-checked lazy init; each pool has its own lock so creating one pool never blocks
		// another. The field is not volatile, so the outer check relies on the reference being
		// published by the synchronized block.
		if (normalService == null) {
			synchronized (normalServiceLock) {
				if (normalService == null) {
					// Default thread factory: normal Java priority, no OS priority change. The
					// queue is unbounded, so the eleventh concurrent task waits rather than being
					// rejected.
					normalService = Executors.newFixedThreadPool(10);
				}
			}
		}
		
		// Pools are never shut down, so once created their threads live for the process lifetime.
		normalService.execute(command);
	}
	
	/** 
	 * 最大优先级固定线程池, 线程数量为10
	 * @see java.util.concurrent.ExecutorService
	 * @param command
	 */
	public static void baseLogicEexecute(Runnable command) {
		
		if (baseLogicService == null) {
			synchronized (baseLogicServiceLock) {
				if (baseLogicService == null) {
					// Ten threads at Java MAX_PRIORITY; only the Java level is raised, not the OS
					// nice value.
					baseLogicService = newMaxPriorityFixedThreadPool(10);
				}
			}
		}
		
		baseLogicService.execute(command);
	}
	
	/** 
	 * 最低优先级固定线程池, 线程数量为10.
	 * @see java.util.concurrent.ExecutorService
	 * @param command
	 */
	public static void opusDownloaderEexecute(Runnable command) {
		
		if (opusDownloaderService == null) {
			synchronized (opusDownloaderServiceLock) {
				if (opusDownloaderService == null) {
					// Uses MinPriorityThreadFactory (Java priority 1 only), not
					// DownloadThreadFactory, so the OS priority stays at default.
					opusDownloaderService = newMinPriorityFixedThreadPool(10);
				}
			}
		}
		
		opusDownloaderService.execute(command);
	}
	
	/** 
	 * 最大优先级固定线程池, 线程数量为5.
	 * @see java.util.concurrent.ExecutorService
	 * @param command
	 */
	public static void otherDownloaderEexecute(Runnable command) {
		
		if (otherDownloaderService == null) {
			synchronized (otherDownloaderServiceLock) {
				if (otherDownloaderService == null) {
					// Five threads, yet at maximum Java priority despite being a downloader pool.
					otherDownloaderService = newMaxPriorityFixedThreadPool(5);
				}
			}
		}
		
		otherDownloaderService.execute(command);
	}
	
	/** 
	 * 异步加载图片 线程池, 普通优先级, 线程数量为4.
	 * @see java.util.concurrent.ExecutorService
	 * @param command
	 */
	public static void asyncImageLoadPoolEexecute(Runnable command) {
		
		if (asyncImageLoadPoolService == null) {
			synchronized (asyncImageLoadPoolServiceLock) {
				if (asyncImageLoadPoolService == null) {
					// Four threads at normal priority; PictureThreadFactory is not used here.
					asyncImageLoadPoolService = newNormPriorityFixedThreadPool(4);
				}
			}
		}
		
		asyncImageLoadPoolService.execute(command);
	}
	
	/** 
	 * 专门为 数据同步 提供的 单一线程服务池, 最低优先级唯一线程<br/>
	 * 执行耗时而不紧急的任务
	 * @see java.util.concurrent.ExecutorService
	 * @param command
	 */
	public static void dataSynchronizationEexecute(Runnable command) {
		
		if (dataSynchronizationService == null) {
			synchronized (dataSynchronizationServiceLock) {
				if (dataSynchronizationService == null) {
					// A single worker means sync tasks run strictly in submission order, one at a
					// time; a long task delays every later one.
					dataSynchronizationService = newMinPrioritySingleThreadPool();
				}
			}
		}
		
		dataSynchronizationService.execute(command);
	}
	
	/**
     * Creates a thread pool that reuses a fixed number of threads
     * operating off a shared unbounded queue.  At any point, at most
     * <tt>nThreads</tt> threads will be active processing tasks.
     * If additional tasks are submitted when all threads are active,
     * they will wait in the queue until a thread is available.
     * If any thread terminates due to a failure during execution
     * prior to shutdown, a new one will take its place if needed to
     * execute subsequent tasks.  The threads in the pool will exist
     * until it is explicitly {@link ExecutorService#shutdown shutdown}.
     *
     * @param nThreads the number of threads in the pool
     * @return the newly created thread pool
     * @throws IllegalArgumentException if <tt>nThreads &lte; 0</tt>
     */
    public static ExecutorService newMaxPriorityFixedThreadPool(int nThreads) {
        // nThreads must be > 0 or Executors throws IllegalArgumentException.
        return Executors.newFixedThreadPool(nThreads, new MaxPriorityThreadFactory());
    }
    
    /**
     * Creates a thread pool that reuses a fixed number of threads
     * operating off a shared unbounded queue.  At any point, at most
     * <tt>nThreads</tt> threads will be active processing tasks.
     * If additional tasks are submitted when all threads are active,
     * they will wait in the queue until a thread is available.
     * If any thread terminates due to a failure during execution
     * prior to shutdown, a new one will take its place if needed to
     * execute subsequent tasks.  The threads in the pool will exist
     * until it is explicitly {@link ExecutorService#shutdown shutdown}.
     *
     * @param nThreads the number of threads in the pool
     * @return the newly created thread pool
     * @throws IllegalArgumentException if <tt>nThreads &lte; 0</tt>
     */
    public static ExecutorService newMinPriorityFixedThreadPool(int nThreads) {
        return Executors.newFixedThreadPool(nThreads, new MinPriorityThreadFactory());
    }
    
    /**
     * Creates a thread pool that reuses a fixed number of threads
     * operating off a shared unbounded queue.  At any point, at most
     * <tt>nThreads</tt> threads will be active processing tasks.
     * If additional tasks are submitted when all threads are active,
     * they will wait in the queue until a thread is available.
     * If any thread terminates due to a failure during execution
     * prior to shutdown, a new one will take its place if needed to
     * execute subsequent tasks.  The threads in the pool will exist
     * until it is explicitly {@link ExecutorService#shutdown shutdown}.
     *
     * @param nThreads the number of threads in the pool
     * @return the newly created thread pool
     * @throws IllegalArgumentException if <tt>nThreads &lte; 0</tt>
     */
    public static ExecutorService newNormPriorityFixedThreadPool(int nThreads) {
        return Executors.newFixedThreadPool(nThreads, new NormPriorityThreadFactory());
    }
    
    /**
     * Creates an Executor that uses a single worker thread operating
     * off an unbounded queue, and uses the provided ThreadFactory to
     * create a new thread when needed. Unlike the otherwise
     * equivalent <tt>newFixedThreadPool(1, threadFactory)</tt> the returned
     * executor is guaranteed not to be reconfigurable to use additional
     * threads.
     *
     * @return the newly created single-threaded Executor
     */
    public static ExecutorService newMaxPrioritySingleThreadPool() {
    	return Executors.newSingleThreadExecutor(new MaxPriorityThreadFactory());
    }
    
    /**
     * Creates an Executor that uses a single worker thread operating
     * off an unbounded queue, and uses the provided ThreadFactory to
     * create a new thread when needed. Unlike the otherwise
     * equivalent <tt>newFixedThreadPool(1, threadFactory)</tt> the returned
     * executor is guaranteed not to be reconfigurable to use additional
     * threads.
     *
     * @return the newly created single-threaded Executor
     */
    public static ExecutorService newMinPrioritySingleThreadPool() {
    	// Never reconfigurable to more threads, which keeps the one-at-a-time ordering guarantee.
    	return Executors.newSingleThreadExecutor(new MinPriorityThreadFactory());
    }
}
