package com.melvenia.android.model.cache.dbImpl;

import android.database.Cursor;

import com.melvenia.android.model.bean.table.ContentInfoTableDto;

/** The chapters the device holds (content_info), with their download's saved path. */
public class ContentInfoStrategy {

	/**
	 * A left join, so a chapter with no download row still comes back, with a null save_path and
	 * status.
	 */
	static final String SELECT = "select c.content_autoid, c.channel_id, c.opus_id, c.content_id, c.content_name,"
			+ " c.quality, c.index_id, c.is_free, d.save_path, d.status from " + DBConfig.CONTENT_INFO_TABLE + " c left join "
			+ DBConfig.DOWNLOADLIST_TABLE + " d on d.content_autoid = c.content_autoid ";

	/**
	 * Column indexes follow the column order of SELECT; change both together.
	 */
	static ContentInfoTableDto read(Cursor c) {
		ContentInfoTableDto dto = new ContentInfoTableDto();
		dto.contentAutoId = c.getString(0);
		dto.channelId = c.getInt(1);
		dto.opusId = c.getString(2);
		dto.contentId = c.getString(3);
		dto.contentName = c.getString(4);
		dto.quality = c.getInt(5);
		dto.indexId = c.getInt(6);
		dto.isFree = c.getInt(7);
		dto.savePath = c.getString(8);
		dto.status = c.getInt(9);
		return dto;
	}

	/** The chapter's row, or null when the device has none. */
	public ContentInfoTableDto getEntity(int channelId, String opusId, String contentId) {
		Cursor c = DBHelper.getInstance().queryBySql(SELECT + "where c.channel_id=? and c.opus_id=? and c.content_id=?",
				new String[] { String.valueOf(channelId), opusId, contentId });
		try {
			// With several download rows for one chapter, only the first is read.
			return c != null && c.moveToFirst() ? read(c) : null;
		} finally {
			if (c != null) c.close();
		}
	}
}
