package com.melvenia.business.purchase;

public interface IPurchaseCallback {
	void onCancel();

	/**
	 * Reports a failed purchase with a code and a message.
	 */
	void onErrCallback(int code, String message);
}
