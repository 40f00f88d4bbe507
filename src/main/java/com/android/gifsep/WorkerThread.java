/*
 * Runs the activity's doSend on a new thread. AsyncStartListener starts it after marking the
 * activity busy.
 */
package com.android.gifsep;

class WorkerThread extends Thread
{
    final AsyncStartListener listener;

    WorkerThread(AsyncStartListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.doSend();
    }
}
