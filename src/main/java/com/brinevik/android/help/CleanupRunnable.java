/*
 * Wraps a queued Runnable so that the owning SerialExecutor is told to start its next task once
 * this one finishes, even if it throws.
 */
package com.brinevik.android.help;

class CleanupRunnable implements Runnable {
        final AsyncTask.SerialExecutor owner;
        private final Runnable task;

        CleanupRunnable(AsyncTask.SerialExecutor o, Runnable r) {
            owner = o;
            task = r;
        }

        public void run() {
            try {
                task.run();
            } finally {
                owner.scheduleNext();
            }
        }
    }
