/*
 * Advances a BannerGallery's selection every four seconds on a background thread, posting each new
 * position to the owner's handler until the owner's stopped flag is set.
 */
package com.nordalix.mybus.defines;

import android.os.Message;

class AutoScrollTask implements Runnable {

	final BannerGallery owner;

	AutoScrollTask(BannerGallery owner) {
		this.owner = owner;
	}

	@SuppressWarnings("static-access")
	@Override
	public void run() {
		while (!this.owner.stopped) {
			try {
				Thread.currentThread().sleep(4000);
				// A finger was just lifted, so this tick is skipped and the next advance waits a
				// full period.
				if (this.owner.resumePending) {
					owner.resumePending = false;
					continue;
				}
			} catch (InterruptedException e) {
			}
			if (owner.items != null && owner.items.size() > 0
					&& !owner.touching) {
				owner.currentPosition++;
				// With three items, position 2 wraps back to 0.
				if (owner.currentPosition >= owner.items.size()) {
					owner.currentPosition = 0;
				}
				Message msg = owner.handler.obtainMessage(1);
				msg.arg1 = owner.currentPosition;
				owner.handler.sendMessage(msg);
			}
		}
	}

}
