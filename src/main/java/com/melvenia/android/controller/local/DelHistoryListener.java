package com.melvenia.android.controller.local;

import android.view.View;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;

import java.util.Map;

/** Deleting the chosen history rows confirmed (the map is keyed by opus id). */
class DelHistoryListener implements View.OnClickListener {
	private final WatchRecordFragment fragment;
	private final Map<String, HistoryOpusInfoTableDto> map;

	DelHistoryListener(WatchRecordFragment fragment, Map<String, HistoryOpusInfoTableDto> map) {
		this.fragment = fragment;
		this.map = map;
	}

	@Override
	public void onClick(View v) {
		fragment.onlineDialog.dismiss();
		// The ids are copied into an array here, so clearing the caller's selection map below does
		// not empty what the fragment received.
		fragment.viewAction(50004, map.keySet().toArray(new String[map.size()]));
		map.clear();
	}
}
