/*
 * Runs an AsyncTask's background work on a pool thread: it marks the task as invoked, lowers the
 * thread's priority, then passes the result of doInBackground to postResult.
 */
package com.brinevik.android.help;

import android.os.Process;

class AsyncTaskWorker extends AsyncTask.WorkerRunnable {
    final AsyncTask task;

    /**
     * 工作线程
     * 
     *@param asyncTask
     */
    AsyncTaskWorker(AsyncTask asyncTask) {
        super();
        task = asyncTask;
    }

    public Object call() throws Exception {
        task.mTaskInvoked.set(true);

        Process.setThreadPriority(10);
        return task.postResult(task.doInBackground(params));
    }

}
