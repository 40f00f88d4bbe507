package com.melvenia.android.model.biz;

import android.content.ContentValues;

import com.melvenia.android.model.cache.dbImpl.DBConfig;
import com.melvenia.android.model.cache.dbImpl.DBHelper;

/** Commands waiting to be sent to the server (the command table). */
public class CommandBiz {

	public boolean insertCommandInfo(int action, int request, String params) {
		ContentValues values = new ContentValues();
		values.put("request", request);
		values.put("action", action);
		values.put("params", params);
		// This is true only when insert returned a row id above 0. params is stored exactly as
		// given.
		return DBHelper.getInstance().insert(values, DBConfig.COMMAND_TABLE) > 0;
	}
}
