package com.melvenia.app.iface;

/**
 * Receives the outcome of one payment as a single int state.
 */
public interface IUnicomPaymentCallBack {
	/** 0 = the order was sent, 1 = payment failed. */
	void payResult(int resultState);
}
