/*
 * When the service's resultCode is 1010, creates a new NewsLoader on the service and then executes
 * a new ServiceStarterTask; any other code does nothing.
 */
package com.nordalix.mybus;

class NewsTitleStartTask implements Runnable {
	final NewsTitleService service;

	NewsTitleStartTask(NewsTitleService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (this.service.resultCode == 1010) {
			this.service.loader = this.service.new NewsLoader();
			this.service.new ServiceStarterTask().execute();
		}

	}
}
