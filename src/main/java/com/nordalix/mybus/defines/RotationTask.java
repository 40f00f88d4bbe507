/*
 * Background loop that asks the banner's TitleHandler to advance every five seconds (wait 2 s,
 * post message 1, wait 3 s) until the banner's stopped flag is set, then marks the banner idle.
 */
package com.nordalix.mybus.defines;

import android.os.Message;

class RotationTask implements Runnable {

	final NotifyBanner that;
	
	RotationTask(NotifyBanner nb) {
		that = nb;
	}

	@Override
	public void run() {
		while (!that.stopped) {
			that.threadIdle = false;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

			}
			Message msg = that.handler.obtainMessage(1);
			that.handler.sendMessage(msg);
			
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {

			}
		}
		that.threadIdle = true;
	}
	
}
