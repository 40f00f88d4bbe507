package com.android.gifsep.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * 描述：数据库的Task任务接口
 */
public interface DbTask {

	/**
	 * 执行的任务
	 * <b/>
	 * 注意：依赖这个对象的相关代码不要关闭该对象
	 * 
	 * @param database
	 */
	public Object execute(SQLiteDatabase database);
}
