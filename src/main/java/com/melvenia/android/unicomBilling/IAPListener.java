package com.melvenia.android.unicomBilling;

import com.brinevik.android.help.PrintLog;
import com.melvenia.app.iface.IUnicomPaymentCallBack;

/**
 * Receives the carrier SMS billing SDK's answers and hands the order result to the order view:
 * 0 = the SDK sent the order (the server's charge result still decides), 1 = failed.
 * The SDK's init code (1000) is only logged; it is never an order result.
 */
public class IAPListener {

	public static final int INIT_OK = 1000;
	public static final int ORDER_OK = 1001;

	private IUnicomPaymentCallBack mCallBack;

	public void setUnicomPaymentCallBack(IUnicomPaymentCallBack callBack) {
		mCallBack = callBack;
	}

	public void onInitFinish(int code) {
		PrintLog.i("IAPListener", "init result " + code);
	}

	public void onBillingFinish(int code) {
		PrintLog.i("IAPListener", "billing result " + code);
		// With no callback set, the result is only logged.
		if (mCallBack != null) {
			// Only ORDER_OK (1001) maps to 0; every other code, INIT_OK included, is reported as
			// 1.
			mCallBack.payResult(code == ORDER_OK ? 0 : 1);
		}
	}
}
