package com.melvenia.android.view.adapter;

import android.content.Context;

import com.brinevik.framwork.ICallBack;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

/**
 * The opus grid: a tap on a cell sends {channelId, opusId, opusName, status, nodeId} to the
 * screen under the adapter's action id.
 */
public class BaseListViewForGridViewAdapter extends AbsListViewForGridViewAdapterNew {

	public BaseListViewForGridViewAdapter(Context context, ArrayList<CartoonItem> list, int gridNum, int actionId,
			ICallBack iCallBack, int channelId) {
		super(context, list, gridNum, actionId, iCallBack, channelId);
	}

	@Override
	protected void setCallbackAction(int actionId, ICallBack iCallBack, int position) {
		// A position outside the list is ignored and sends nothing.
		if (arrays == null || position < 0 || position >= arrays.size()) {
			return;
		}
		CartoonItem item = arrays.get(position);
		// The item's own channel wins; 0 means the item has none, so the adapter's channel is
		// used.
		int itemChannel = item.channelId != 0 ? item.channelId : channelId;
		// The fifth field, nodeId, is always sent empty.
		iCallBack.viewAction(actionId, new String[] { String.valueOf(itemChannel), item.opusId, item.opusName,
				item.statusValue, "" });
	}
}
