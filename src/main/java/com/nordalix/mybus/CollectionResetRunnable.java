/*
 * Replaces the static collection, favorite and tag vectors of ZhanPaiCollectionActivity with empty
 * ones, reloads them through the helper's MainActivity, then calls skipCollectionSync.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.history.ZhanPaiCollectionActivity;

import java.util.Vector;

class CollectionResetRunnable implements Runnable {

	final MainActivity.BroadcastReceiverHelper helper;
	
	CollectionResetRunnable(MainActivity.BroadcastReceiverHelper broadcastReceiverHelper) {
		this.helper = broadcastReceiverHelper;
	}

	@Override
	public void run() {
		try {
			// Waits 100 ms first; an interrupt is swallowed and the reset still runs.
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		ZhanPaiCollectionActivity.collections = new Vector<>();
		ZhanPaiCollectionActivity.favoriteList = new Vector<>();
		ZhanPaiCollectionActivity.tagList = new Vector<>();
		// helper.context must be a MainActivity, or this cast throws.
		ZhanPaiCollectionActivity.loadCollections(((MainActivity) helper.context));
		((MainActivity) helper.context).skipCollectionSync();
	}
}
