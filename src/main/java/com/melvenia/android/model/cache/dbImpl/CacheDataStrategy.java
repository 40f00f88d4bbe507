package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.table.CacheDataDto;

import java.io.File;
import java.io.FileOutputStream;

/** Server replies cached on disk: one JSON file per action, listed in the cache_data table. */
public class CacheDataStrategy {

	/**
	 * One file per method name, e.g. save path "/x/cache" and method "home" give
	 * "/x/cache/home.json" on Android.
	 */
	public String getFilePath(CacheDataDto dto) {
		return dto.getSavePath() + File.separator + dto.getMethodName() + ".json";
	}

	/**
	 * If writing the file throws, the method returns before touching the table, so the row stays
	 * as it was.
	 */
	public void insertOrUpdate(CacheDataDto dto) {
		try {
			File file = new File(getFilePath(dto));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(dto.getJson().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			return;
		}
		DBHelper db = DBHelper.getInstance();
		// Delete then insert leaves this method name with exactly one row, holding the new times.
		db.delete(DBConfig.CACHE_DATA, "method_name=?", new String[] { dto.getMethodName() });
		ContentValues values = new ContentValues();
		values.put("method_name", dto.getMethodName());
		values.put("save_path", dto.getSavePath());
		values.put("create_time", dto.getCreateTime());
		values.put("valid_time", dto.getValidTime());
		db.insert(values, DBConfig.CACHE_DATA);
	}

	/**
	 * The row holds only where and when; the JSON is read from getFilePath. Null when no row
	 * matches.
	 */
	public CacheDataDto getEntity(String methodName) {
		Cursor c = DBHelper.getInstance().query(DBConfig.CACHE_DATA,
				new String[] { "method_name", "save_path", "create_time", "valid_time" }, "method_name=?",
				new String[] { methodName });
		try {
			if (c != null && c.moveToFirst()) {
				CacheDataDto dto = new CacheDataDto();
				dto.setMethodName(c.getString(0));
				dto.setSavePath(c.getString(1));
				dto.setCreateTime(c.getLong(2));
				dto.setValidTime(c.getLong(3));
				return dto;
			}
			return null;
		} finally {
			if (c != null) c.close();
		}
	}
}
