/*
 * Process-wide holder of one SQLiteOpenHelper that shares a single writable database handle across
 * tasks. It counts opens so the handle is fetched on the first open and closed only on the last
 * close. initialize must run before getInstance.
 */
package com.android.gifsep.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class ListenerRegistry {
	private static ListenerRegistry instance;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;
	private AtomicInteger openCount = new AtomicInteger();
	
	private ListenerRegistry(SQLiteOpenHelper helper){
		this.helper = helper;
	}
	
	/**
	 * Later calls are ignored, so the first helper passed in is kept.
	 */
	public static synchronized void initialize(SQLiteOpenHelper helper){
		if(instance == null){
			instance = new ListenerRegistry(helper);
		}
	}
	
	public static synchronized ListenerRegistry getInstance(){
		if(instance == null){
			throw new IllegalStateException(ListenerRegistry.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}
	
	/**
	 * With two overlapping tasks the count goes 1, 2, 1, 0: only the first open fetches the
	 * database and only the last close shuts it.
	 */
	final synchronized SQLiteDatabase openDatabase(){
		if(openCount.incrementAndGet() == 1){
			database = helper.getWritableDatabase();
		}
		return database;
	}
	
	final synchronized void closeDatabase(){
		if(openCount.decrementAndGet() == 0){
			//关闭数据库
			database.close();
		}
	}
	
	/**
	 * Runs the task on the calling thread and returns its result; runTaskAsync instead starts a
	 * new thread per task.
	 */
	public Object runTask(DbTask task){
		Object result= task.execute(openDatabase());
		closeDatabase();
		return result;
	}
	
	public void runTaskAsync(DbTask task){
		(new Thread(new DbTaskRunnable(this, task))).start();
	}
}
