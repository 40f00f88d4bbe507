/*
 * Each run starts a new thread that executes the service's netRequest, so the network work leaves
 * the calling thread.
 */
package com.nordalix.mybus;

class AutoReadNewsRunnable implements Runnable
{

	AutoReadNewsRunnable( AutoReadNewsService iThis )
	{
		service = iThis;
	}

	public void run() {
		Thread wakeThread = new Thread ( service.netRequest );
		 wakeThread.start();
	}

	final AutoReadNewsService service;
}
