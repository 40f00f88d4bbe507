package com.melvenia.android.model.biz;

import android.database.Cursor;

import com.melvenia.android.model.cache.dbImpl.DBConfig;
import com.melvenia.android.model.cache.dbImpl.DBHelper;

/** 已下载章节：下载列表表（downloadlist）的查询 */
public class DownloadedBiz {

	/** downloadlist.status of a finished download (the downloader's state 5) */
	public static final int DOWNLOADED = 5;

	/** 已下载章节的保存路径，没有下载记录时为 null */
	public String getSavePathByContentAutoId(String contentAutoId) {
		Cursor cursor = DBHelper.getInstance().query(DBConfig.DOWNLOADLIST_TABLE, new String[] { "save_path" },
				"content_autoid=?", new String[] { contentAutoId });
		// When there is no cursor, the result is the same as when there is no row: null.
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.getCount() > 0 ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The downloaded chapter after indexId in the opus, or null. */
	public String getNextContentId(int channelId, String opusId, int indexId) {
		// Ascending order with limit 1 gives the nearest later chapter. With indexId 5 and
		// chapters 3, 7 and 9 downloaded, the result is chapter 7's id.
		return neighbour(channelId, opusId, indexId, "c.index_id > ? order by c.index_id asc");
	}

	/** The downloaded chapter before indexId in the opus, or null. */
	public String getPreContentId(int channelId, String opusId, int indexId) {
		// Descending order gives the nearest earlier chapter. With the same chapters 3, 7 and 9,
		// indexId 5 gives chapter 3's id.
		return neighbour(channelId, opusId, indexId, "c.index_id < ? order by c.index_id desc");
	}

	private String neighbour(int channelId, String opusId, int indexId, String where) {
		// where is pasted onto the SQL after "and". It must hold exactly one ?, bound to indexId
		// as the fourth argument. Only rows with status DOWNLOADED count.
		Cursor cursor = DBHelper.getInstance().queryBySql("select c.content_id from " + DBConfig.CONTENT_INFO_TABLE
				+ " c join " + DBConfig.DOWNLOADLIST_TABLE + " d on d.content_autoid = c.content_autoid"
				+ " where d.status = ? and c.channel_id = ? and c.opus_id = ? and " + where + " limit 1",
				new String[] { String.valueOf(DOWNLOADED), String.valueOf(channelId), opusId, String.valueOf(indexId) });
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.getCount() > 0 ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
