/*
 * Opens the "sdb" SQLite database at version 10 and creates the collect table from SQL that
 * CollectDao reads out of string resources through the stored Context.
 */
package com.android.gifsep.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ActivityListener extends SQLiteOpenHelper{

	public static final String DB_NAME = "sdb";
	public static final int DB_VERSION = 10;
	private Context context;
	public ActivityListener(Context context){
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CollectDao.getCreateTableSql(context));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DB_VERSION therefore wipes every stored collect row on the next open, because
		// the table is dropped before onCreate rebuilds it.
		if(newVersion > oldVersion){
			//数据库升级时，删除之前的表
			db.execSQL(CollectDao.getDropTableSql(context));
			onCreate(db);
		}
	}
}
