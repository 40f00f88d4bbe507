/*
 * After 20 seconds, sends one request with code 170 to the city server, with the phone id as name
 * and the city code as code.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;

class DelayedRequestRunnable implements Runnable {

	final MainTabHostActivity activity;

	DelayedRequestRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(20000);
			StationInfo robject = new StationInfo();
			// Skipped when the phone id is UNKNOWN_PHONE; an interrupt during the sleep also skips
			// it.
			if (!HttpRequest.getPhoneId().equals(HttpRequest.UNKNOWN_PHONE)) {
				robject.setName(HttpRequest.getPhoneId());
				robject.setCode(AppConfig.cityCode);
				HttpRequest dataRequest = new HttpRequest(
						AppConfig.cityServerUrl, 170, robject, activity);
				// run() is called directly, so the request runs on this runnable's thread.
				dataRequest.run();
			}
		} catch (InterruptedException e) {
		}
	}
}
