package com.melvenia.android.model.logic;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.business.purchase.PurchaseHelp;
import com.melvenia.common.dataprovider.OrderValueDP;

/**
 * The order screen's requests: 40013 orders a package {productId, productType, payType} through
 * the purchase server; 10045 fetches a new order captcha.
 */
public class PackageBagBll extends BaseLogic {

	private String mChannelId = "";
	private String mOpusId = "";

	public PackageBagBll(ICallBack callBack) {
		super(callBack);
		// Channel and opus come from the launching Activity's Intent; a missing extra becomes "",
		// so the fields are never null.
		if (callBack instanceof Activity && ((Activity) callBack).getIntent() != null) {
			Intent intent = ((Activity) callBack).getIntent();
			mChannelId = intent.getStringExtra("channelId") == null ? "" : intent.getStringExtra("channelId");
			mOpusId = intent.getStringExtra("opusId") == null ? "" : intent.getStringExtra("opusId");
		}
	}

	@Override
	protected ResponseBean loadData(int id, String[] params) {
		switch (id) {
		case 40013:
			// An empty channel id is sent as 0; a non-numeric one throws NumberFormatException.
			int channelId = mChannelId.length() == 0 ? 0 : Integer.parseInt(mChannelId);
			return new PurchaseHelp().purchase(params[0], OrderValueDP.getOpertionType(), params[1], channelId,
					mOpusId, "", params.length > 2 ? params[2] : "0");
		case 10045:
			return new PurchaseBiz().getExceptionImageVerification("1", mChannelId, mOpusId, "");
		default:
			return null;
		}
	}
}
