/*
 * Loads the ZhanPaiCollectionActivity collections for the MainActivity after a 50 ms pause; an
 * interrupt only ends the pause early.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.history.ZhanPaiCollectionActivity;

class ZhanPaiInitRunnable implements Runnable {

	final MainActivity activity;

	ZhanPaiInitRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}

		{
			ZhanPaiCollectionActivity.loadCollections(activity);
		}

	}
}
