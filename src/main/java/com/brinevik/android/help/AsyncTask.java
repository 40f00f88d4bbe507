package com.brinevik.android.help;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's own AsyncTask: tasks run one after another (SerialExecutor) on a small pool, results
 * come back on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * The what codes InternalHandler switches on; any other code is ignored.
	 */
	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;

	/**
	 * Five core threads and a queue of ten; once the queue is full, up to 128 threads are made,
	 * and beyond that the default policy throws RejectedExecutionException.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), new AsyncTaskThreadFactory());

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	/**
	 * Made lazily under the class lock, so all tasks share one handler on the main looper.
	 */
	private static InternalHandler sHandler;

	private final WorkerRunnable<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;
	private volatile boolean mExecuted = false;
	/**
	 * While false, done() posts the result itself, so a task cancelled before it ran still reaches
	 * onCancelled.
	 */
	final AtomicBoolean mTaskInvoked = new AtomicBoolean();
	private final AtomicBoolean mCancelled = new AtomicBoolean();

	static class SerialExecutor implements Executor {
		final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
		Runnable mActive;

		/**
		 * A task is handed to the pool only when none is active; later ones wait in mTasks.
		 */
		public synchronized void execute(final Runnable r) {
			mTasks.offer(new CleanupRunnable(this, r));
			if (mActive == null) {
				scheduleNext();
			}
		}

		protected synchronized void scheduleNext() {
			if ((mActive = mTasks.poll()) != null) {
				THREAD_POOL_EXECUTOR.execute(mActive);
			}
		}
	}

	abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
		Params[] params;
	}

	private static Handler getHandler() {
		synchronized (AsyncTask.class) {
			if (sHandler == null) {
				sHandler = new InternalHandler();
			}
			return sHandler;
		}
	}

	public AsyncTask() {
		mWorker = new AsyncTaskWorker(this);
		mFuture = new FutureTask<Result>(mWorker) {
			@Override
			protected void done() {
				try {
					postResultIfNotInvoked(get());
				} catch (InterruptedException e) {
				} catch (ExecutionException e) {
					// An exception from doInBackground is rethrown on the pool thread and never
					// reaches onPostExecute or onCancelled.
					throw new RuntimeException(e.getCause());
				} catch (CancellationException e) {
					// A cancelled run delivers null to onCancelled.
					postResultIfNotInvoked(null);
				}
			}
		};
	}

	private void postResultIfNotInvoked(Result result) {
		if (!mTaskInvoked.get()) {
			postResult(result);
		}
	}

	Result postResult(Result result) {
		getHandler().obtainMessage(MESSAGE_POST_RESULT, new Object[] { this, result }).sendToTarget();
		return result;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled(Result result) {
		onCancelled();
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return mCancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// Set before the future is cancelled, so a result posted in between still goes to
		// onCancelled.
		mCancelled.set(true);
		return mFuture.cancel(mayInterruptIfRunning);
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		// A task runs only once; a second execute throws.
		if (mExecuted) {
			throw new IllegalStateException("Cannot execute task: the task has already been executed");
		}
		mExecuted = true;
		// Runs on the calling thread, before the params are handed to the executor.
		onPreExecute();
		mWorker.params = params;
		exec.execute(mFuture);
		return this;
	}

	protected final void publishProgress(Progress... values) {
		// Progress published after cancel is dropped.
		if (!isCancelled()) {
			getHandler().obtainMessage(MESSAGE_POST_PROGRESS, new Object[] { this, values }).sendToTarget();
		}
	}

	private void finish(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
	}

	private static class InternalHandler extends Handler {
		InternalHandler() {
			super(Looper.getMainLooper());
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void handleMessage(Message msg) {
			// data[0] is the task; data[1] is the result or the progress array.
			Object[] data = (Object[]) msg.obj;
			AsyncTask task = (AsyncTask) data[0];
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				task.finish(data[1]);
				break;
			case MESSAGE_POST_PROGRESS:
				task.onProgressUpdate((Object[]) data[1]);
				break;
			}
		}
	}
}
