package com.melvenia.business.purchase;

import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.android.model.dao.httpImpl.PurchaseDao;

/** Orders one product through the purchase server (PurchaseDao.subscribeProduct); the server decides. */
public class PurchaseHelp {

	public ResponseBean purchase(String productId, int opertionType, String productType, int channelId, String opusId,
			String contentId, String payType) {
		try {
			// Seven fields joined by "##" in this order, e.g. "p1##501##t##2##o9##c3##w". A null
			// field is written as "null".
			String source = productId + "##" + opertionType + "##" + productType + "##" + channelId + "##" + opusId
					+ "##" + contentId + "##" + payType;
			BaseBean bean = new PurchaseDao().subscribeProduct(source);
			if (bean != null && bean.isSuccess()) {
				return new ResponseBean<BaseBean>(0, bean);
			}
			// Failure is code 1 with the server's message, or "" when there is no reply bean.
			return new ResponseBean<BaseBean>(1, bean == null ? "" : bean.resMsg, bean);
		} catch (Exception e) {
			// Any exception becomes a response, so callers never see one thrown.
			return ExceptionManage.getResponseBean(e);
		}
	}
}
