/*
 * Starts the service's netRequest on a new Thread, so each run creates another thread.
 */
package com.nordalix.mybus;

class NewsTitleThreadStarter implements Runnable {
	final NewsTitleService service;

	NewsTitleThreadStarter(NewsTitleService service) {
		this.service = service;
	}

	@Override
	public void run() {
		(new Thread(this.service.netRequest)).start();
	}
}
