/*
 * Defines the SQLite file name, the table names and the CREATE TABLE statements that
 * DBHelper.onCreate runs to build a new database. Each statement embeds its table-name constant by
 * string concatenation, so renaming a constant changes both the name other code uses and the table
 * that is created. Every statement uses IF NOT EXISTS, so running it against an existing database
 * leaves the current table and its columns untouched; column changes for installed databases go
 * through the upgrade steps instead. Most tables stamp rows with add_date through SQLite's
 * datetime('now', 'localtime'), which records device local time rather than UTC. Column types such
 * as long and datetime are not SQLite storage classes; SQLite gives them NUMERIC affinity, so they
 * still hold integers or text.
 */
package com.melvenia.android.model.cache.dbImpl;

/**
 * 数据存储名称定义类
 */
public class DBConfig {
	/** 数据库名称 */
	public static final String DATABASE_NAME = "flytone.db";
	/**新命令表*/
	public static final String COMMAND_TABLE = "command";

	/** 下载列表信息 */
	public static final String DOWNLOADLIST_TABLE = "downloadlist";
	
	/** 下载线程信息 */
	public static final String DOWNLOADTHREAD_TABLE = "downloadthread";
	

	/** 本地观看历史 */
	public static final String LOCAL_HISTORY_TABLE = "local_history_info";

	/** 播放需要的插件 */
	public static final String NEED_PLGUINS_INFO_TABLE = "need_plugin_info";

	/** 订购影片、章节信息表 */
	public static final String ORDER_TABLE = "order_info";

	/** 临时订购影片、章节信息表 */
	public static final String ORDER_TABLE_TEMP = "order_info_temp";

	/** opus 信息*/
	public static final String OPUS_INFO_TABLE = "opus_info";

	/** 章节 信息*/
	public static final String CONTENT_INFO_TABLE = "content_info";

	/** 书籍目录信息 */
	public static final String QBOOK_DIR_TABLE = "qbook_dir";

	/** 彩色漫发送记录 */
	public static final String COLORED_COMIC_SEND = "colored_comic_send";

	/** 推送主题 */
	public static final String PUSH_TOPIC_INFO_TABLE = "push_topic";

	/**
	 * Table name for CREATE_PLUGIN_DONWLOADED_TABLE, whose rows hold downpath, threadid and
	 * downedlength with an autoincrement autoid. The misspelling is part of the identifier; code
	 * that refers to the constant or to the table by name must use it exactly as written. Renaming
	 * the string value alone would give a fresh install a differently named table, while an
	 * installed database keeps the old one because IF NOT EXISTS does not rename anything.
	 */
	public static final String PLUGIN_DONWLOADED_TABLE = "plugin_downloaded";
	/**
	 * Table name for CREATE_CACHE_DATA_TABLE, where each row pairs a method_name with a save_path,
	 * both NOT NULL, plus create_time and valid_time. That statement is written without spaces
	 * around its parentheses; SQLite still parses it because commas and parentheses separate the
	 * tokens. Unlike most tables here, its rows have no add_date default, so any time value comes
	 * only from what the inserting code supplies.
	 */
	public static final String CACHE_DATA = "cache_data";
	
	/** 搜索历史*/
	public static final String SEARCH_HISTORY_TABLE = "search_history_info";
	
	/** 设置初始化建表SQL 商品信息表 */
	public static final String CREATE_OPUS_INFO_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ OPUS_INFO_TABLE
			+ " (opus_autoid text primary key, "
			+ " channel_id integer default 0, "
			+ " opus_id text default null, "
			+ " opus_name text default null, " + " author text default null, "
			+ " opus_notice text default null, " + " tag_value text default null, "
			+ " cp_name text default null, " + " status integer default 0, "
			+ " attention integer default 0, " + " flower_num integer default 0, "
			+ " egg_num integer default 0, "
			+ " is_support_whole_order integer default 0, "
			+ " is_whole_ordered integer default 0, " + " star int default 0, "
			+ " description text default null, "
			+ " thumbnail_save_path text default null, "
			+ " thumbnail_url text default null, "
			+ " total_num integer default 0,"
			+ " downloaded_num integer default 0,"
			+ " add_date datetime default(datetime('now', 'localtime')));";

	/**
	 * Keys each content_info row by the text content_autoid, so inserting a second row with the
	 * same key fails unless the caller replaces it. opus_autoid has the same name and type as the
	 * opus_info primary key, but no FOREIGN KEY is declared, so SQLite will not stop a row whose
	 * opus_autoid matches no opus. Both opus_autoid and content_id are NOT NULL, while opus_id may
	 * stay null. quality defaults to 1 and the other integer flags default to 0; content_length is
	 * declared long, which SQLite gives NUMERIC affinity, so large byte counts are still stored as
	 * integers.
	 */
	public static final String CREATE_CONTENTINFO_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ CONTENT_INFO_TABLE
			+ " (content_autoid text primary key, "
			+ " channel_id integer default 0, "
			+ " opus_autoid text not null, "
			+ " opus_id text default null, "
			+ " content_id text not null, "
			+ " content_name text default null, "
			+ " download_url text default null, "
			+ " quality integer default 1 ,"
			+ " mark_page integer default 0 ,"
			+ " total_page integer default 0 ,"
			+ " index_id integer default 0 ,"
			+ " watch_type integer default 0 ,"
			+ " content_length long default 0 ,"
			+ " is_old integer default 0 ,"
			+ " plugin_type integer default 0 ,"
			+ " is_free integer default 0,"
			+ " add_date datetime default(datetime('now', 'localtime')));";
	
	
	
	/** 下载列表 */
	public static final String CREATE_DOWNLOADLIST_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ DOWNLOADLIST_TABLE
			+ " (autoid integer primary key autoincrement, "
			+ " content_autoid text, "
			+ " content_length integer default 0, "
			+ " progress integer default 0, "
			+ " save_path text default null, "
			+ " status integer default 1,"
			+ " add_date datetime default (datetime('now', 'localtime')),"
			+ " finish_date datetime default (datetime('now', 'localtime')));";
	
	/** 下载线程 */
	public static final String CREATE_DOWNLOADTHREAD_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ DOWNLOADTHREAD_TABLE
			+ " (autoid integer primary key autoincrement, "
			+ " content_autoid text not null, "
			+ " threadid integer, "
			+ " position integer);";
	
	
	/**新命令表*/
	public static final String CREATE_COMMAND_TABLE = "CREATE TABLE IF NOT EXISTS "
		+ COMMAND_TABLE
		+ " (autoid integer primary key autoincrement, "
		+ " request integer not null, "
		+ " action integer default 0, "
		+ " params text, "
		+ " status integer default -1, "
		+ " num integer default 0, "
		+ " add_date datetime default (datetime('now', 'localtime')));";


	/**客户端缓存数据 */
	public static final String CREATE_CACHE_DATA_TABLE="CREATE TABLE IF NOT EXISTS "
			+ CACHE_DATA
			+"("
			+"auto_id integer primary key autoincrement,"
			+"method_name text not null,"
			+"save_path text not null,"
			+"create_time long ,"
			+"valid_time long "
			+");";
	

	/**
	 * 创建插件表
	 */
	public static final String CREATE_PLUGIN_DONWLOADED_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ PLUGIN_DONWLOADED_TABLE
			+ "(autoid INTEGER primary key autoincrement,"
			+ "downpath varchar(100),"
			+ "threadid INTEGER,"
			+ "downedlength INTEGER" + ");";

	/** 播放需要的插件 */
	public static final String CREATE_NEED_PLGUINS_INFO_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ NEED_PLGUINS_INFO_TABLE
			+ "(autoid integer primary key autoincrement, "
			+ " channel_id integer, "
			+ " package_name text not null, "
			+ " class_name text not null, "
			+ " add_date datetime default (datetime('now', 'localtime')) );";

	/** 看过的历史记录查询 */
	public static final String CREATE_LOCAL_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ LOCAL_HISTORY_TABLE
			+ "(autoid integer primary key autoincrement, "
			+ " channel_id integer default 0, "
			+ " opus_id text not null, "
			+ " opus_name text not null, "
			+ " content_id text, "
			+ " content_name text, "
			+ " opus_url text, "
			+ " opus_wap_url text, "
			+ " last_content_name text, "
			+ " is_update integer default 0, "
			+ " is_recommend integer default 0, "
			+ " watch_type integer default -1, "
			+ " is_only_online integer default 0, "
			+ " current_obj text, "
			+ " total text, "
			+ " plugin_type integer default 0, "
			+ " quality integer default 1, "
			+ " next_content_id text, "
			+ " url text, "
			+ " index_id integer default 0, "
			+ " local_index_id integer default 0, "
			+ " last_index integer default 0, "
			+ " is_free integer default 0, "
			+ " first_content_id text, "
			+ " add_date datetime default (datetime('now', 'localtime')) );";
	/** 订购记录 */

	public static final String CREATE_ORDER_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ ORDER_TABLE
			+ " (content_autoid text not null, "
			+ " opus_autoid text not null, "
			+ " channel_id integer default 0, "
			+ " opus_id text not null, "
			+ " content_id text not null, "
			+ " is_ordered integer default 0, "
			+ " is_watched integer default 0, "
			+ " add_date datetime default (datetime('now', 'localtime')) );";


	/*** 创建临时订购表 */
	public static final String CREATE_ORDER_TABLE_TEMP = "CREATE TABLE IF NOT EXISTS "
			+ ORDER_TABLE_TEMP
			+ " (content_autoid text not null, "
			+ " opus_autoid text not null, "
			+ " user_id text not null, "
			+ " channel_id integer default 0, "
			+ " opus_id text not null, "
			+ " content_id text not null, "
			+ " is_order integer default 1, "
			+ " add_date datetime default (datetime('now', 'localtime')) );";


	/*** 创建书籍目录表 */
	public static final String CREATE_QBOOKDIR_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ QBOOK_DIR_TABLE
			+ " (content_autoid text primary key, "
			+ " channel_id integer default 0, "
			+ " opus_id text default null, "
			+ " content_id text not null, "
			+ " content_name text not null, "
			+ " pre_content_id text default null, "
			+ " next_content_id text default null, "
			+ " status text default null, "
			+ " charge integer default 0 ,"
			+ " add_date datetime default(datetime('now', 'localtime')));";


	/*** 创建彩色漫发送记录表 */
	public static final String CREATE_COLORED_COMIC_SEND_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ COLORED_COMIC_SEND
			+ " (_id INTEGER primary key autoincrement,"
			+ "recevice_name TEXT,"
			+ "recevice_num TEXT,"
			+ "send_time DATETIME default (datetime('now','localtime')),"
			+ "send_status INTEGER,"
			+ "opus_url TEXT,"
			+ "opus_id TEXT);"
			+ ");";

	/** 推送主题*/
	public static final String CREATE_PUSH_TOPIC_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ PUSH_TOPIC_INFO_TABLE
			+ " (autoid integer primary key autoincrement, "
			+ "topic_id text not null,"
			+ "create_time text not null" + ");";

	/** 搜索历史 */
	public static final String CREATE_SEARCH_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ SEARCH_HISTORY_TABLE
			+ "(autoid integer primary key autoincrement, "
			+ " search_word text, "
			+ " add_date datetime default (datetime('now', 'localtime')) );";
}
