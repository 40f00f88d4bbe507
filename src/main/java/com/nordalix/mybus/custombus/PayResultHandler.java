/*
 * Receives payment results as handler messages and turns them into toasts, closing the payment
 * activity when the parsed status marks success.
 */
package com.nordalix.mybus.custombus;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.nordalix.mybus.pay.PayResult;

class PayResultHandler extends Handler {
	final Custombus_OrderDetailPayActivity activity;
	PayResultHandler(Custombus_OrderDetailPayActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("MyBus", "支付结果: result = " + (String) msg.obj);
		if (msg.obj == null) {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		} else {
			PayResult result = new PayResult((String) msg.obj);
			result.parse();
			String resultStatus = result.getResultStatus();// 结果状态码
			// Message codes 1 and 2 are handled alike: any non-empty info text is shown, and the
			// activity finishes only on status 9000. Code 3 only logs, and other codes are
			// ignored.
			switch (msg.what) {
			case 1:
			case 2:
				String resultInfo = result.getResultInfo();
				if (resultInfo != null && !"".equals(resultInfo)) {
					Toast.makeText(activity, resultInfo, Toast.LENGTH_SHORT).show();
				}
				if ("9000".equals(resultStatus)) {// 支付成功
					Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
					activity.finish();
				}
				break;
			case 3:
				Log.i("MyBus", "调用失败....");
				break;
			}
		}
	}

}
