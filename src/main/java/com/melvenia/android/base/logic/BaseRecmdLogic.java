package com.melvenia.android.base.logic;

import android.content.Context;

import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.ChannelBiz;

/** The recommend tab: 10000 page {channelId, type}, 10002 more {channelId, node, page, pageSize}, 10005 banners {channelId}. */
public class BaseRecmdLogic extends BaseLogic {

	public BaseRecmdLogic(Context context, ICallBack callBack) {
		super(context, callBack);
	}

	@Override
	protected ResponseBean loadData(int id, String[] params) {
		switch (id) {
		case 10000:
			return new ChannelBiz().getChannelIndex(params[0], params[1]);
		case 10002:
			// The page arrives as text and is parsed here, so a non-numeric page throws before any
			// request.
			return new ChannelBiz().getNodeOpusList(params[0], params[1], Integer.parseInt(params[2]), params[3]);
		case 10005:
			return new ChannelBiz().getBannerList(params[0]);
		default:
			// Any other id gives no response.
			return null;
		}
	}
}
