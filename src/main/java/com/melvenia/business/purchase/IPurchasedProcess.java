package com.melvenia.business.purchase;

import com.melvenia.android.model.bean.auth.AuthResult;

/** The end of an order started from a screen: done, failed, cancelled. */
public interface IPurchasedProcess {
	/**
	 * Called once an order ends; payResult and authResult carry its outcome.
	 */
	void process(int method, String userId, String contentId, String consumerCode, int payResult, AuthResult authResult);

	void errProcess(int method, String userId);

	void cancel();

	void errCallback();
}
