package com.melvenia.android.controller.local;

import android.view.View;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.proxy.log.ViewActionParam;

/** The mobile-data warning accepted: watch the record online. */
class SoftBankOkListener implements View.OnClickListener {
	private final WatchRecordFragment fragment;
	private final HistoryOpusInfoTableDto dto;

	SoftBankOkListener(WatchRecordFragment fragment, HistoryOpusInfoTableDto dto) {
		this.fragment = fragment;
		this.dto = dto;
	}

	@Override
	public void onClick(View v) {
		fragment.onlineDialog.dismiss();
		// The dialog is closed first. The record chosen when the warning opened then goes to
		// action 50007.
		fragment.viewAction(50007, ViewActionParam.getInstance(dto, true));
	}
}
