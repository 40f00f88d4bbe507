/*
 * Posted by SendStatusCallback.onRetry on success; its run does nothing.
 */
package com.android.gifsep;

class PostDoneNoop
  implements Runnable
{
    final SendStatusCallback owner;

    PostDoneNoop(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
    }
}
