/*
 * Receives the outcome of a UnicomPay order on the looper of the thread that constructed it and
 * forwards it through UnicomPay's callbackMessage. arg1 of 1 marks success and records it in
 * SmsStatus, and 2 marks failure; each sets a code that depends on the pay channel before sending.
 * A cancel (3) or any other value is only logged, so no callback is sent.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import sms.purchasesdk.cartoon.sms.SmsStatus;

class UnicomOrderHandler extends Handler {

	final UnicomPay unicomPay;
	
	UnicomOrderHandler(UnicomPay up) {
		unicomPay = up;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Log.d(UnicomPay.logTag, "msg.arg1:" + msg.arg1);
		Log.d(UnicomPay.logTag, "msg.arg2::"+ msg.arg2);
		Log.d(UnicomPay.logTag, "msg.obj:"
				+ msg.obj);

		//订购返回码处理
		switch (msg.arg1) {
			case 2:
				Log.d(UnicomPay.logTag, "order FAILED");				
				// callbackMessage must have been set by UnicomPay.startOrder before any result
				// arrives.
				unicomPay.callbackMessage.arg1 = unicomPay.getFailureResultCode();
                unicomPay.callbackMessage.sendToTarget();        
				break;
			case 3:
				Log.d(UnicomPay.logTag, "order CANCEL");
				break;
			case 1:
				Log.d(UnicomPay.logTag, "order SUCCESS");
				
				SmsStatus.setOrderSuccess(true);
				unicomPay.callbackMessage.arg1 = unicomPay.getSuccessResultCode();
                unicomPay.callbackMessage.sendToTarget();
				break;									
		}
	}
}
