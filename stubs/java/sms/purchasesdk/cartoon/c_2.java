/*
 * Stand-in for the carrier SMS billing SDK's facade (the vendor SDK can't be had here). It sends
 * no SMS and charges nothing: init answers the SDK's init code, and every order answers failure
 * (1110) to the listener, on the main thread.
 */
package sms.purchasesdk.cartoon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvenia.android.unicomBilling.IAPListener;

public class c_2 {

	public static final int ORDER_FAILED = 1110;

	private static c_2 sInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mOrderNo;

	public static synchronized c_2 a() {
		if (sInstance == null) {
			sInstance = new c_2();
		}
		return sInstance;
	}

	/** Init. */
	public void a(Context context, final IAPListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(IAPListener.INIT_OK);
			}
		});
	}

	/** Sets the order number of the next order. */
	public void a(String orderNo) {
		mOrderNo = orderNo;
	}

	/** Orders: always fails, nothing is charged. */
	public void a(Context context, String appId, final IAPListener listener, String key) {
		mHandler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(ORDER_FAILED);
			}
		});
	}
}
