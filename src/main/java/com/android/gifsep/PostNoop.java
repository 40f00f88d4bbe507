/*
 * Posted by SendStatusCallback.onCancelled; its run does nothing at all.
 */
package com.android.gifsep;

class PostNoop
  implements Runnable
{
    final SendStatusCallback owner;

    PostNoop(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
    }
}
