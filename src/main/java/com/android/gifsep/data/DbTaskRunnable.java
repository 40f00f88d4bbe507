/*
 * Wraps one DbTask for runTaskAsync's thread, running it between a reference-counted openDatabase
 * and closeDatabase on the shared ListenerRegistry and discarding the task's return value.
 */
package com.android.gifsep.data;

import android.database.sqlite.SQLiteDatabase;

class DbTaskRunnable implements Runnable{

	final ListenerRegistry manager;
	private final DbTask task;

	DbTaskRunnable(ListenerRegistry manager, DbTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		SQLiteDatabase database = manager.openDatabase();
		task.execute(database);
		manager.closeDatabase();
	}

}
