package com.melvenia.app.iface;

/** The order screen's answer: pay with a type, cancel, error, more packages, already ordered. */
public interface IStartPaymentCallBack {
	void paySure(String payType);

	void orderCancel();

	void orderError(String errorMsg);

	void jump2MorePackageBag();

	/**
	 * hasOrdered tells whether the package is already ordered.
	 */
	void onPackageOrdered(boolean hasOrdered);
}
