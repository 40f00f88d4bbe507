/*
 * Posted by onSendingWithList; run is empty, so posting it has no effect.
 */
package com.android.gifsep;

class PostStartNoop
  implements Runnable
{
  final SendStatusCallback owner;

  PostStartNoop(SendStatusCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
  }
}
