package com.melvenia.android.model.logic;

import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.common.ChannelEnum;

/**
 * The watch history screen's data, all local: 50034 load and 50035 pull refresh (every channel),
 * 50019 {channelId} the list of one channel, 50004 {opusIds...} delete rows, 50005 {channelId}
 * delete a channel's history. After a delete the new list is handed back as 50034.
 */
public class LocalCartoonBll extends BaseLogic {

	public LocalCartoonBll(ICallBack callBack) {
		super(callBack);
	}

	private static ResponseBean<BaseListBean<HistoryOpusInfoTableDto>> list(int channelId) {
		BaseListBean<HistoryOpusInfoTableDto> bean = new BaseListBean<HistoryOpusInfoTableDto>();
		bean.resCode = 0;
		bean.list = new LocalBiz().getHistoryList(channelId);
		// sumLine is the number of rows returned; the local list is not paged.
		bean.sumLine = bean.list.size();
		return new ResponseBean<BaseListBean<HistoryOpusInfoTableDto>>(0, bean);
	}

	@Override
	protected ResponseBean loadData(int id, String[] params) {
		switch (id) {
		case 50034:
		case 50035:
			// Load and pull refresh both reread the database; no request is made.
			return list(ChannelEnum.ALL.toInt());
		case 50019:
			// The channel id must be a decimal integer, or parseInt throws.
			return list(Integer.parseInt(params[0]));
		case 50004:
			new LocalBiz().deleteHistory(params);
			// The new list is pushed through responseLogic under 50034, so the screen redraws it
			// as on a load; the delete's own answer carries null.
			responseLogic(50034, list(ChannelEnum.ALL.toInt()));
			return new ResponseBean<Object>(0, null);
		case 50005:
			new LocalBiz().deleteAllHistory(Integer.parseInt(params[0]));
			responseLogic(50034, list(ChannelEnum.ALL.toInt()));
			return new ResponseBean<Object>(0, null);
		default:
			return null;
		}
	}
}
