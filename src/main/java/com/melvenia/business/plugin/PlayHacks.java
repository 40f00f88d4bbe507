/*
 * Holds one process-wide history record in a static field, so one part of the app can set what is
 * being played and another can read it later. Each setter replaces the record: one copies a given
 * record, the others build a new one from cartoon info or a download task. getHistoryInfo returns
 * the stored instance itself, and clearHistoryInfo drops it.
 */
package com.melvenia.business.plugin;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;

public class PlayHacks {
	private static HistoryOpusInfoTableDto sHistoryInfo;

	public static HistoryOpusInfoTableDto getHistoryInfo() {
		return sHistoryInfo;
	}
	
	public static void clearHistoryInfo() {
		sHistoryInfo = null;
	}

	public static void setHistoryInfo(HistoryOpusInfoTableDto info) {
		sHistoryInfo = new HistoryOpusInfoTableDto(info);
	}
	
	public static void setHistoryInfo(CartoonBaseInfo cartoonInfo, String opusId, String conentId, int playPosition) {
		sHistoryInfo	= new HistoryOpusInfoTableDto();
		sHistoryInfo.opusId = opusId;
		sHistoryInfo.opusName = cartoonInfo.opusName;
		sHistoryInfo.lastContentName = cartoonInfo.lastContentName;
		sHistoryInfo.lastIndex = playPosition;
		sHistoryInfo.firstContentId = conentId;
		sHistoryInfo.opusUrl = cartoonInfo.opusUrl;
		sHistoryInfo.opusWapUrl = cartoonInfo.opusWapUrl;
	}
	
	/**
	 * Fills only the id, name and URL; position and content fields keep the defaults of a new
	 * record.
	 */
	public static void setHistoryInfo(DownloadingListTableDto downloadTask) {
		sHistoryInfo	= new HistoryOpusInfoTableDto();
		sHistoryInfo.opusId = downloadTask.opusId;
		sHistoryInfo.opusName = downloadTask.opusName;
		sHistoryInfo.opusUrl = downloadTask.opusUrl;
	}
}
