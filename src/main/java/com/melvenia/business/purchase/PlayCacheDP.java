package com.melvenia.business.purchase;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.LocalBiz;

/** Remembers what was played: the opus' watch history row. */
public class PlayCacheDP {
	public static void addPlayInfo(HistoryOpusInfoTableDto dto) {
		// A new LocalBiz is created for each call, so nothing is kept between calls.
		new LocalBiz().addHistoryOpusInfo(dto);
	}
}
