/*
 * Wraps one shared SQLite connection behind a process-wide singleton SQLiteOpenHelper for the
 * database named in DBConfig at version 24. onCreate builds every table for a new install, and
 * onUpgrade chains numbered upgrade steps from the stored version up to 24. Each read and write
 * method locks on the same monitor, lazily opens the shared db field and catches errors, handing
 * back -1, 0, true or a null cursor instead of throwing. Inserts, deletes and updates run inside a
 * transaction that rolls back when the statement throws. close() is overridden to do nothing, so
 * the connection stays open between calls, and returned cursors are left to the caller to close.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinevik.android.help.PrintLog;
import com.brinevik.android.sdk.HdmManager;

import java.lang.ref.WeakReference;

/**
 * 数据库操作基类，提供数据库基本操作方法
 */
public class DBHelper extends SQLiteOpenHelper {

	/** 数据库名称 */
	public static final String DATABASE_NAME = DBConfig.DATABASE_NAME;

	/** 数据库版本 */
	public static final int DATABASE_VERSION = 24;

	/**
	 * Set to oldVersion by onUpgrade; if no upgrade has run in this process, it keeps its initial
	 * value of 5.
	 */
	public int OLD_DATABASE_VERSION = 5;

	/**
	 * This is the single connection used by every method below. It is opened on first use and
	 * reopened only after it has been closed.
	 */
	private SQLiteDatabase db;

	private static DBHelper mInstance;

	/**
	 * The Context is held weakly, so get() returns null once it has been collected; that null is
	 * then passed to upgrade15 through upgrade17.
	 */
	private  WeakReference<Context> mContextRef;

	/**
	 * Every query, insert, update, delete and execute method synchronizes on this zero-length
	 * array. Within this process, those calls therefore never interleave on db.
	 */
	private static final byte[] btLock = new byte[0];

	/**
	 * Passes a null cursor factory, so the default cursors are used. SQLiteOpenHelper compares
	 * DATABASE_VERSION with the stored version and then calls onCreate or onUpgrade.
	 */
	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContextRef = new WeakReference<Context>(context);
	}

	/**
	 * The second null check inside the lock stops two racing threads from both building an
	 * instance. The Context comes from HdmManager.getInstance().
	 */
	public static DBHelper getInstance() {
		if (mInstance == null) {
			synchronized (DBHelper.class) {
				if (mInstance == null) {
					mInstance = new DBHelper(HdmManager.getInstance());
				}
			}
		}
		return mInstance;
	}

	/**
	 * Runs only when the database file does not exist yet, creating the schema directly at version
	 * 24; onUpgrade is skipped. A table added later therefore needs a statement here and also an
	 * upgrade step for existing installs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建信息表
		db.execSQL(DBConfig.CREATE_NEED_PLGUINS_INFO_TABLE);// 需要插件表
		db.execSQL(DBConfig.CREATE_OPUS_INFO_TABLE);
		db.execSQL(DBConfig.CREATE_CONTENTINFO_TABLE);
		/** 下载表*/
		db.execSQL(DBConfig.CREATE_DOWNLOADLIST_TABLE);
		db.execSQL(DBConfig.CREATE_DOWNLOADTHREAD_TABLE);
		/**命令表*/
		db.execSQL(DBConfig.CREATE_COMMAND_TABLE);
		db.execSQL(DBConfig.CREATE_LOCAL_HISTORY_TABLE);// 历史表
		db.execSQL(DBConfig.CREATE_ORDER_TABLE);// 订单表
		db.execSQL(DBConfig.CREATE_QBOOKDIR_TABLE);
		db.execSQL(DBConfig.CREATE_COLORED_COMIC_SEND_TABLE);
		db.execSQL(DBConfig.CREATE_PUSH_TOPIC_TABLE);
		db.execSQL(DBConfig.CREATE_PLUGIN_DONWLOADED_TABLE);
		db.execSQL(DBConfig.CREATE_CACHE_DATA_TABLE);
		db.execSQL(DBConfig.CREATE_SEARCH_HISTORY_TABLE);

	}

	/**
	 * The cases deliberately have no break, so they fall through. For example, oldVersion 20 runs
	 * upgrade20 through upgrade23 in order and ends at 24. An oldVersion outside 1 to 23 matches
	 * no case and runs nothing. upgrade5, 7 and 8 always receive the original stored version, not
	 * the version of that step.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		OLD_DATABASE_VERSION = oldVersion;
		PrintLog.d("FavoriteItem","new ="+newVersion+", old="+oldVersion);
		DBUpgradeHelp help = new DBUpgradeHelp(db);
		// 数据库升级，case 语句穿透，从旧版本依次执行到最新版本
		if (oldVersion >= DATABASE_VERSION) {
			return;
		}
		switch (oldVersion) {
			case 1:
				help.upgrade1();
			case 2:
				help.upgrade2();
			case 3:
				help.upgrade3();
			case 4:
				help.upgrade4();
			case 5:
				help.upgrade5(oldVersion);
			case 6:
				help.upgrade6();
			case 7:
				help.upgrade7(oldVersion);
			case 8:
				help.upgrade8(oldVersion);
			case 9:
				help.upgrade9();
			case 10:
				help.upgrade10();
			case 11:
				help.upgrade11();
			case 12:
				help.upgrade12();
			case 13:
				help.upgrade13();
			case 14:
				help.upgrade14();
			case 15:
				help.upgrade15(mContextRef.get());
			case 16:
				help.upgrade16(mContextRef.get());
			case 17:
				help.upgrade17(mContextRef.get());
			case 18:
				help.upgrade18();
			case 19:
				help.upgrade19();
			case 20:
				help.upgrade20();
			case 21:
				help.upgrade21();
			case 22:
				help.upgrade22();
			case 23:
				help.upgrade23();
		}
	}

	/**
	 * 取数据库实例
	 * 
	 */
	public void getWritableDB() {
		// Runs before any db call. In the write methods it sits inside try, so an open failure is
		// caught there.
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
	}

	/**
	 * 取数据库实例
	 * 
	 */
	private void getReadableDB() {
		// Called outside the try in the query methods, so an open failure reaches the caller.
		if (db == null || !db.isOpen()) {
			db = this.getReadableDatabase();
		}
	}

	/**
	 * 开启事物
	 * 
	 */
	public void beginTransaction() {
		// Does nothing until db has been opened, so callers open it first, as the write methods
		// do.
		if (null != db) {
			db.beginTransaction();
		}
	}

	/**
	 * 提交事物
	 * 
	 */
	public void setTransactionSuccessful() {
		// Marks the transaction so that endTransaction commits it; it must come after the
		// statement and before endTransaction.
		if (null != db) {
			db.setTransactionSuccessful();
		}
	}

	/**
	 * 结束事物
	 */
	public void endTransaction() {
		// Commits only if setTransactionSuccessful ran since beginTransaction; otherwise it rolls
		// back.
		if (null != db) {
			db.endTransaction();
		}
	}

	/**
	 * 空实现，数据库连接保持打开
	 */
	@Override
	public void close() {
	}

	/**
	 * 插入数据
	 * 
	 * @param values
	 *            待插入数据
	 * @param table
	 *            表名
	 * @return 新插入记录的ID
	 */
	public long insert(ContentValues values, String table) {
		// Returns -1 when an exception is caught, as SQLiteDatabase.insert also does on failure.
		// If insert throws, setTransactionSuccessful is skipped and the row is rolled back. A
		// SQLiteFullException raised while committing is caught in finally.
		long result = -1;
		synchronized (btLock) {
			try {
				getWritableDB();
				beginTransaction();
				result = db.insert(table, null, values);
				setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					endTransaction();
				} catch (SQLiteFullException ex) {
					ex.printStackTrace();
				}
				close();
			}
			return result;
		}
	}

	/**
	 * 执行语句
	 * 
	 * @param sql
	 *            欲执行语句
	 * @return 始终为 true
	 */
	public Boolean insert(String sql) {
		// Runs the statement with no transaction and returns true whether or not execSQL threw.
		synchronized (btLock) {
			try {
				getWritableDB();
				db.execSQL(sql);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				close();
			}
			return true;
		}
	}

	/**
	 * 查询语句
	 * 
	 * @param table
	 *            表名
	 * @param columns
	 *            欲查询
	 * @param selection
	 *            查询where条件 如:field1=? and field2=?
	 * @param selectionArgs
	 *            查询参数，顺序由上查询条件决定
	 * @return 查询结果
	 */
	public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs) {
		// Returns null only when db is null. If the query throws a SQLException, cursor stays
		// null. On an empty result moveToFirst returns false, but the cursor is still returned.
		synchronized (btLock) {
			getReadableDB();
			Cursor cursor = null;
			try {
				if (null != db) {
					cursor = db.query(table, columns, selection,
							selectionArgs, null, null, null);
				} else {
					return null;
				}
				cursor.moveToFirst();
			} catch (SQLException ex) {
			}
			return cursor;
		}
	}

	/**
	 * 查询语句
	 * 
	 * @param table
	 *            表名
	 * @param columns
	 *            欲查询字段
	 * @param selection
	 *            查询where条件 如:field1=? and field2=?
	 * @param selectionArgs
	 *            查询条件参数
	 * @param orderBy
	 *            排序field1 DESC
	 * @return 查询结果
	 */
	public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String orderBy) {
		// Catches any Exception. A null orderBy leaves the result unordered.
		synchronized (btLock) {
			getReadableDB();
			Cursor cursor = null;
			try {
				cursor = db.query(table, columns, selection, selectionArgs,
						null, null, orderBy);
				cursor.moveToFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return cursor;
		}
	}

	/**
	 * 查询语句
	 * 
	 * @param sql
	 *            查询语句sql
	 * @return 查询结果
	 */
	public Cursor queryBySql(String sql, String[] params) {
		// params bind to the ? placeholders in order; a failed query returns null.
		Cursor cursor = null;
		synchronized (btLock) {
			getReadableDB();
			try {
				cursor = db.rawQuery(sql, params);
				cursor.moveToFirst();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			return cursor;
		}
	}

	/**
	 * 查询语句
	 * 
	 * @param sql
	 *            查询语句sql
	 * @return 查询结果
	 */
	public Cursor queryBySql(String sql) {
		// Same as the two-argument form, with no bound arguments.
		Cursor cursor = null;
		synchronized (btLock) {
			getReadableDB();
			try {
				cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			return cursor;
		}
	}

	/**
	 * 执行数据库操作语句
	 * 
	 * @param sql
	 */
	public void excute(String sql) {
		// Like insert(String), but returns nothing and catches only SQLException.
		synchronized (btLock) {
			try {
				getWritableDB();
				db.execSQL(sql);
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				close();
			}
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param table
	 *            表名
	 * @param whereClause
	 *            删除条件
	 * @param whereArgs
	 *            条件参数
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows removed, or 0 on failure. Android's delete also returns 0 for
		// a null whereClause; passing "1" deletes all rows and returns the count.
		int result = 0;
		synchronized (btLock) {
			try {
				getWritableDB();
				beginTransaction();
				result = db.delete(table, whereClause, whereArgs);
				setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				result = 0;
			} finally {
				endTransaction();
				close();
			}
			return result;
		}
	}

	/**
	 * 更新数据库
	 * 
	 * @param table
	 *            表名
	 * @param values
	 *            更新内容值
	 * @param whereClause
	 *            更新条件
	 * @param whereArgs
	 *            条件变量
	 * @return 更新记录数
	 */
	public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
		// Returns the number of rows changed; 0 means no match, or a SQLException that rolled
		// back.
		int result = 0;
		synchronized (btLock) {
			try {
				getWritableDB();
				beginTransaction();
				if (null != db) {
					result = db.update(table, values, whereClause, whereArgs);
				}
				setTransactionSuccessful();
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				endTransaction();
				close();
			}
			return result;
		}
	}

}
