package com.melvenia.business.purchase;

import com.melvenia.android.model.bean.auth.AuthResult;

/** A purchase callback that can also play an ad instead of paying. */
public interface IPurchaseCallbackFoAd extends IPurchaseCallback {
	void onPurchased();

	void onAuthSucceed(AuthResult result);

	/**
	 * True when an ad is played in place of paying.
	 */
	boolean handleAdPlay();
}
