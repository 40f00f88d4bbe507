package com.melvenia.android.base.logic;

import android.content.Context;

import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.ChannelBiz;

/** The latest tab: 10000 first page and 10002 next pages, both {channelId, page, pageSize}. */
public class BaseLastLogic extends BaseLogic {

	public BaseLastLogic(Context context, ICallBack callBack) {
		super(context, callBack);
	}

	@Override
	protected ResponseBean loadData(int id, String[] params) {
		switch (id) {
		// Both ids run the same request, and only the page in params tells first from next pages.
		case 10000:
		case 10002:
			return new ChannelBiz().getLatestOpusList(params[0], params[1], params[2]);
		default:
			// Any other id gives no response.
			return null;
		}
	}
}
