package com.melvenia.android.model.biz;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.cache.dbImpl.DBConfig;
import com.melvenia.android.model.cache.dbImpl.DBHelper;
import com.melvenia.common.ChannelEnum;

import java.util.ArrayList;

/** What the device keeps: the watch history (local_history_info) and the local order records (order_info). */
public class LocalBiz {

	/**
	 * readHistory reads these columns by position, so any column added or moved here must move
	 * there too. current_obj fills current, and watch_type fills viewMode.
	 */
	private static final String[] HISTORY_COLUMNS = { "channel_id", "opus_id", "opus_name", "content_id",
			"content_name", "opus_url", "opus_wap_url", "last_content_name", "plugin_type", "quality",
			"next_content_id", "index_id", "last_index", "is_free", "first_content_id", "is_recommend", "current_obj", "watch_type", "add_date" };

	/**
	 * The cursor must already be on a row; this method does not move it.
	 */
	private static HistoryOpusInfoTableDto readHistory(Cursor c) {
		HistoryOpusInfoTableDto dto = new HistoryOpusInfoTableDto();
		dto.channelId = c.getInt(0);
		dto.opusId = c.getString(1);
		dto.opusName = c.getString(2);
		dto.contentId = c.getString(3);
		dto.contentName = c.getString(4);
		dto.opusUrl = c.getString(5);
		dto.opusWapUrl = c.getString(6);
		dto.lastContentName = c.getString(7);
		dto.pluginType = c.getInt(8);
		dto.quality = c.getInt(9);
		dto.nextContentId = c.getString(10);
		dto.indexId = c.getInt(11);
		dto.lastIndex = c.getInt(12);
		dto.isFree = c.getInt(13);
		dto.firstContentId = c.getString(14);
		dto.isRecommend = c.getInt(15);
		dto.current = c.getString(16);
		dto.viewMode = c.getInt(17);
		dto.addDate = c.getString(18);
		return dto;
	}

	/** The last chapter watched of an opus, or null. */
	public HistoryOpusInfoTableDto getHistoryOpusInfo(String opusId) {
		// Newest first. autoid breaks ties between rows with the same add_date, so only the most
		// recent row is returned.
		Cursor c = DBHelper.getInstance().query(DBConfig.LOCAL_HISTORY_TABLE, HISTORY_COLUMNS, "opus_id=?",
				new String[] { opusId }, "add_date desc, autoid desc");
		try {
			return c != null && c.moveToFirst() ? readHistory(c) : null;
		} finally {
			if (c != null) c.close();
		}
	}

	/** The history row of one chapter of an opus, or null. */
	public HistoryOpusInfoTableDto getWatchHistory(String opusId, String contentId) {
		// No order is given. If several rows match, the first one the query yields is returned.
		Cursor c = DBHelper.getInstance().query(DBConfig.LOCAL_HISTORY_TABLE, HISTORY_COLUMNS,
				"opus_id=? and content_id=?", new String[] { opusId, contentId });
		try {
			return c != null && c.moveToFirst() ? readHistory(c) : null;
		} finally {
			if (c != null) c.close();
		}
	}

	/** One history row per opus: the new row replaces the opus' old one. */
	public void addHistoryOpusInfo(HistoryOpusInfoTableDto dto) {
		DBHelper db = DBHelper.getInstance();
		// The delete is by opus_id alone, so one row stays per opus id, even across channels.
		db.delete(DBConfig.LOCAL_HISTORY_TABLE, "opus_id=?", new String[] { dto.opusId });
		ContentValues v = new ContentValues();
		v.put("channel_id", dto.channelId);
		v.put("opus_id", dto.opusId);
		// Only opus_name is turned from null into "". Other null strings are stored as null.
		v.put("opus_name", dto.opusName == null ? "" : dto.opusName);
		v.put("content_id", dto.contentId);
		v.put("content_name", dto.contentName);
		v.put("opus_url", dto.opusUrl);
		v.put("opus_wap_url", dto.opusWapUrl);
		v.put("last_content_name", dto.lastContentName);
		v.put("plugin_type", dto.pluginType);
		v.put("quality", dto.quality);
		v.put("next_content_id", dto.nextContentId);
		v.put("index_id", dto.indexId);
		v.put("last_index", dto.lastIndex);
		v.put("is_free", dto.isFree);
		v.put("first_content_id", dto.firstContentId);
		v.put("is_recommend", dto.isRecommend);
		v.put("current_obj", dto.current);
		v.put("watch_type", dto.viewMode);
		// dto.addDate is not written, so the row's add_date does not come from the dto.
		db.insert(v, DBConfig.LOCAL_HISTORY_TABLE);
	}

	/** Whether the device recorded this content as ordered (order_info). */
	public boolean isContentOrdered(String opusId, String contentId) {
		// Only rows with is_ordered=1 count. No row, or no cursor, gives false.
		Cursor c = DBHelper.getInstance().query(DBConfig.ORDER_TABLE, new String[] { "is_ordered" },
				"opus_id=? and content_id=? and is_ordered=1", new String[] { opusId, contentId });
		try {
			return c != null && c.moveToFirst();
		} finally {
			if (c != null) c.close();
		}
	}

	/** The history of a channel (ChannelEnum.ALL: of every channel), newest first. */
	public ArrayList<HistoryOpusInfoTableDto> getHistoryList(int channelId) {
		ArrayList<HistoryOpusInfoTableDto> list = new ArrayList<HistoryOpusInfoTableDto>();
		// For ALL the query has no selection, so every channel's rows come back.
		boolean all = channelId == ChannelEnum.ALL.toInt();
		Cursor c = DBHelper.getInstance().query(DBConfig.LOCAL_HISTORY_TABLE, HISTORY_COLUMNS,
				all ? null : "channel_id=?", all ? null : new String[] { String.valueOf(channelId) },
				"add_date desc, autoid desc");
		try {
			if (c != null && c.moveToFirst()) {
				do {
					list.add(readHistory(c));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	/** Deletes the history rows of these opuses. */
	public void deleteHistory(String[] opusIds) {
		// Each opus id gets its own delete. An empty array deletes nothing.
		for (String opusId : opusIds) {
			DBHelper.getInstance().delete(DBConfig.LOCAL_HISTORY_TABLE, "opus_id=?", new String[] { opusId });
		}
	}

	/** Deletes the history of a channel (ChannelEnum.ALL: all of it). */
	public void deleteAllHistory(int channelId) {
		// For ALL every row is deleted. Otherwise only the rows of that channel are.
		if (channelId == ChannelEnum.ALL.toInt()) {
			DBHelper.getInstance().delete(DBConfig.LOCAL_HISTORY_TABLE, null, null);
		} else {
			DBHelper.getInstance().delete(DBConfig.LOCAL_HISTORY_TABLE, "channel_id=?",
					new String[] { String.valueOf(channelId) });
		}
	}
}
