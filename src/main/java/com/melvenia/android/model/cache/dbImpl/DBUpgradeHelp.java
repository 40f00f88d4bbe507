package com.melvenia.android.model.cache.dbImpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Steps from older database versions to the current one. Each step makes sure the tables of the
 * current schema exist (CREATE TABLE IF NOT EXISTS), so an old database ends with every table.
 */
public class DBUpgradeHelp {

	/**
	 * The caller passes the database in; this class neither opens nor closes it.
	 */
	private final SQLiteDatabase db;

	public DBUpgradeHelp(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Every step calls this one list, so a table added here reaches databases upgraded from any
	 * older version.
	 */
	private void createMissingTables() {
		db.execSQL(DBConfig.CREATE_NEED_PLGUINS_INFO_TABLE);
		db.execSQL(DBConfig.CREATE_OPUS_INFO_TABLE);
		db.execSQL(DBConfig.CREATE_CONTENTINFO_TABLE);
		db.execSQL(DBConfig.CREATE_DOWNLOADLIST_TABLE);
		db.execSQL(DBConfig.CREATE_DOWNLOADTHREAD_TABLE);
		db.execSQL(DBConfig.CREATE_COMMAND_TABLE);
		db.execSQL(DBConfig.CREATE_LOCAL_HISTORY_TABLE);
		db.execSQL(DBConfig.CREATE_ORDER_TABLE);
		db.execSQL(DBConfig.CREATE_QBOOKDIR_TABLE);
		db.execSQL(DBConfig.CREATE_COLORED_COMIC_SEND_TABLE);
		db.execSQL(DBConfig.CREATE_PUSH_TOPIC_TABLE);
		db.execSQL(DBConfig.CREATE_PLUGIN_DONWLOADED_TABLE);
		db.execSQL(DBConfig.CREATE_CACHE_DATA_TABLE);
		db.execSQL(DBConfig.CREATE_SEARCH_HISTORY_TABLE);
	}

	/**
	 * The steps all do the same work, so running several in a row only repeats statements the
	 * class comment says are CREATE TABLE IF NOT EXISTS.
	 */
	public void upgrade1() {
		createMissingTables();
	}

	public void upgrade2() {
		createMissingTables();
	}

	public void upgrade3() {
		createMissingTables();
	}

	public void upgrade4() {
		createMissingTables();
	}

	public void upgrade5(int oldVersion) {
		createMissingTables();
	}

	public void upgrade6() {
		createMissingTables();
	}

	public void upgrade7(int oldVersion) {
		createMissingTables();
	}

	public void upgrade8(int oldVersion) {
		createMissingTables();
	}

	public void upgrade9() {
		createMissingTables();
	}

	public void upgrade10() {
		createMissingTables();
	}

	public void upgrade11() {
		createMissingTables();
	}

	public void upgrade12() {
		createMissingTables();
	}

	public void upgrade13() {
		createMissingTables();
	}

	public void upgrade14() {
		createMissingTables();
	}

	public void upgrade15(Context context) {
		createMissingTables();
	}

	public void upgrade16(Context context) {
		createMissingTables();
	}

	public void upgrade17(Context context) {
		createMissingTables();
	}

	public void upgrade18() {
		createMissingTables();
	}

	public void upgrade19() {
		createMissingTables();
	}

	public void upgrade20() {
		createMissingTables();
	}

	public void upgrade21() {
		createMissingTables();
	}

	public void upgrade22() {
		createMissingTables();
	}

	public void upgrade23() {
		createMissingTables();
	}
}
