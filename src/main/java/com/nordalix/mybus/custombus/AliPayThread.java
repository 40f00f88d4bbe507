package com.nordalix.mybus.custombus;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;

/**
 * Worker thread that runs the blocking AliPay pay call and hands the result string to the
 * activity's payHandler.
 */
class AliPayThread extends Thread {
	final Custombus_OrderDetailPayActivity activity;
	private final String orderInfo;

	AliPayThread(Custombus_OrderDetailPayActivity activity, String strInfo) {
		this.activity = activity;
		orderInfo = strInfo;
	}

	@Override
	public void run() {
		// A Looper is prepared on this worker thread but never looped; the failure toast goes to the UI thread.
		Looper.prepare();
		AliPay alipay = new AliPay(activity, activity.payHandler);
		Log.i("MyBus", "支付宝进入成功！");
		// 调用支付接口
		String result = "";
		Message msg = new Message();
		try {
			result = alipay.pay(orderInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// Shown on the UI thread, so this thread goes on to send the empty result
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, "支付宝插件调用失败！", 0).show();
				}
			});
		}

		// The handler receives what 1 with the raw result; the result stays empty when pay threw.
		msg.what = 1;
		msg.obj = result;
		activity.payHandler.sendMessage(msg);

	}

}
