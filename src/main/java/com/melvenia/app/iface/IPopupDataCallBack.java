package com.melvenia.app.iface;

import com.melvenia.android.model.bean.QuickGroupInfo;

/** The catalogue page popup: the page chosen, or the popup closed. */
public interface IPopupDataCallBack {
	/**
	 * The chosen page. callBackDismiss still follows when the popup closes.
	 */
	void callBackValue(QuickGroupInfo query);

	void callBackDismiss();
}
