/*
 * Reads and writes collected-item rows in the collectdata table of a database handle the caller
 * supplies and keeps open. delete and exists match rows on both mojiid and mobile, and
 * queryByMobile lists one mobile's rows. Rows map to CollectItem through readRow, and readAll
 * keeps only the first row per mojiid.
 */
package com.android.gifsep.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.gifsep.sdk.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectDao {

	public static final String TABLE_NAME = "collectdata";
	private SQLiteDatabase database;
	public CollectDao(SQLiteDatabase database) {
		this.database = database;
	}
	
	interface Columns{
		static final String COLUMN_ID = "id";
		static final String COLUMN_MOJI_ID = "mojiid";
		static final String COLUMN_IMAGE_TYPE = "imagetype";
		static final String COLUMN_COLLECT_TIME = "collecttime";
		static final String COLUMN_IMAGE_CREATE_TIME = "imagecreatetime";
		static final String COLUMN_PROPERTY = "property";
		static final String COLUMN_MOBILE = "mobile";
		static final String COLUMN_DATA1 = "data1";
	}
	
	/**
	 * Both SQL statements come from string resources, which is why a Context is needed;
	 * ActivityListener runs them on create and on upgrade.
	 */
	public static String getCreateTableSql(Context context) {
		return context.getString(R.string.create_table_collectdata);
	}

	public static String getDropTableSql(Context context) {
		return context.getString(R.string.drop_table_collectdata);
	}

	/**
	 * extType is stored in the data1 column, the same column readRow reads it back from. Returns
	 * the new row id, or -1 on error, as SQLiteDatabase.insert does.
	 */
	public long insert(CollectItem item){
		ContentValues values = new ContentValues();
		values.put(Columns.COLUMN_MOJI_ID, item.getMojiId());
		values.put(Columns.COLUMN_IMAGE_TYPE, item.getImageType());
		values.put(Columns.COLUMN_COLLECT_TIME, item.getCollectTime());
		values.put(Columns.COLUMN_IMAGE_CREATE_TIME, item.getImageCreateTime());
		values.put(Columns.COLUMN_PROPERTY, item.getProperty());
		values.put(Columns.COLUMN_MOBILE, item.getMobile());
		values.put(Columns.COLUMN_DATA1, item.getExtType());
		return database.insert(TABLE_NAME, null, values);
	}
	
	/**
	 * Returns the number of rows removed, which can be more than one if the same mojiid and mobile
	 * were stored more than once.
	 */
	public long delete(CollectItem item){
		return database.delete(TABLE_NAME, Columns.COLUMN_MOJI_ID + " = ?" + " AND " + Columns.COLUMN_MOBILE + " = ?", new String[]{item.getMojiId(), item.getMobile()});
	}
	public void deleteByMobile(String mobile){
		database.delete(TABLE_NAME, Columns.COLUMN_MOBILE + " = ?" , new String[]{ mobile});
	}
	
	/**
	 * Answers "1" when at least one row matches both mojiid and mobile, and "0" otherwise, as a
	 * string; the cursor is closed before returning.
	 */
	public String exists(CollectItem item){
		String ret = "0";
		Cursor cursor = database.query(TABLE_NAME, null, Columns.COLUMN_MOJI_ID + " = ? AND " + Columns.COLUMN_MOBILE + " = ?" , new String[]{item.getMojiId(), item.getMobile()}, null, null, null);
		if(null != cursor && cursor.getCount() != 0){
			ret = "1";
		}	
		closeCursor(cursor);
		return ret;
	}
	
	/**
	 * Only the item's mobile is used as the filter; the rows returned are de-duplicated by
	 * readAll.
	 */
	public List<CollectItem> queryByMobile(CollectItem item){
		List<CollectItem> collectItems = new ArrayList<CollectItem>();
		Cursor cursor = database.query(TABLE_NAME, null, Columns.COLUMN_MOBILE + " = ?" , new String[]{item.getMobile()}, null, null, null);
		collectItems = readAll(cursor);
		closeCursor(cursor);
		return collectItems;
	}
	

	
	/**
	 * Keeps the first row seen for each mojiid and skips later ones, so cursor rows with mojiid A,
	 * B, A give a list of A and B. Returns an empty list for a null or empty cursor, and leaves
	 * closing the cursor to the caller.
	 */
	protected List<CollectItem> readAll(Cursor cursor) {
		List<CollectItem> list = new ArrayList<CollectItem>();
		if(cursor == null || cursor.getCount() == 0){
			return list;
		}
		Set<String> result = new HashSet<String>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CollectItem item = readRow(cursor);
			if(!result.contains(item.mojiId)){
				list.add(item);
				result.add(item.mojiId);
			}
			cursor.moveToNext();
		}
		return list;
	}
	
	protected CollectItem readRow(Cursor cursor) {
		// Indexes are looked up by name, so the query must select all columns, as the null
		// projections above do; a missing column would give index -1.
		int idIndex = cursor.getColumnIndex(Columns.COLUMN_ID);
		int idMoji = cursor.getColumnIndex(Columns.COLUMN_MOJI_ID);
		int typeIndex = cursor.getColumnIndex(Columns.COLUMN_IMAGE_TYPE);
		int collectIndex = cursor.getColumnIndex(Columns.COLUMN_COLLECT_TIME);
		int createTimeIndex = cursor.getColumnIndex(Columns.COLUMN_IMAGE_CREATE_TIME);
		int mobileIndex = cursor.getColumnIndex(Columns.COLUMN_MOBILE);
		int data1Index = cursor.getColumnIndex(Columns.COLUMN_DATA1);
		CollectItem item = new CollectItem();
		item.setId(cursor.getLong(idIndex));
		item.setMojiId(cursor.getString(idMoji));
		item.setImageType(cursor.getString(typeIndex));
		item.setCollectTime(cursor.getString(collectIndex));
		item.setImageCreateTime(cursor.getString(createTimeIndex));
		item.setMobile(cursor.getString(mobileIndex));
		item.setExtType(cursor.getString(data1Index));
		return item;
	}
	
	protected void closeCursor(Cursor cursor) {
		if(cursor != null){
			cursor.close();
		}
	}
	
}
