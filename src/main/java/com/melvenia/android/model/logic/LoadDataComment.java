package com.melvenia.android.model.logic;

import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.model.biz.CartoonBiz;

/**
 * The comment screen's data: 10000 first page {channel, opus, page, size, flag}, 10002 more
 * {channel, opus, page, size}, 40010 send {channel, opus, text}.
 */
public class LoadDataComment extends BaseLogic {

	public LoadDataComment(ICallBack callBack) {
		super(callBack);
	}

	@Override
	protected ResponseBean loadData(int id, String[] params) {
		switch (id) {
		case 10000:
		// A first page and more pages make the same call; only the id tells the screen which it
		// got.
		case 10002:
			// Page and size must be decimal integers, or parseInt throws NumberFormatException.
			return new CartoonBiz().getCommentList(params[0], params[1], Integer.parseInt(params[2]),
					Integer.parseInt(params[3]));
		case 40010:
			return new CartoonBiz().addComment(params[0], params[1], params[2], 0);
		default:
			// Unknown ids give null.
			return null;
		}
	}
}
