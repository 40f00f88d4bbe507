/*
 * Posted by onSendingAfter when info.success is true; run does nothing.
 */
package com.android.gifsep;

class PostOkNoop
  implements Runnable
{
    final SendStatusCallback owner;

    PostOkNoop(SendStatusCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
    }
}
