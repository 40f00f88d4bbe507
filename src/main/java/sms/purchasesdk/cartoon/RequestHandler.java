/*
 * Receives work messages on the PayTaskThread looper and routes them by what: 0 runs
 * initialization, 2 either authorizes or places an order, and 7 reports code 1000 straight back.
 * For what 2, an arg1 of zero means authorization. Any other value marks a request in progress and
 * picks the order path from the operator type; 100001 and any unknown type both go to startOrder.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sms.purchasesdk.cartoon.util.AppConfig;
import sms.purchasesdk.cartoon.util.AppLogger;
import sms.purchasesdk.cartoon.util.NetworkUtil;

class RequestHandler extends Handler {

	final PayTaskThread taskThread;

	RequestHandler(PayTaskThread paramPayTaskThread, Looper looper) {
		super(looper);
		taskThread = paramPayTaskThread;
	}

	@Override
	public void handleMessage(Message msg) {
		OrderInfo2 order = (OrderInfo2) msg.obj;
		AppLogger.debug("TaskThread", "ReqHandler Handler id:"+ Thread.currentThread().getId());
		AppLogger.debug("TaskThread", "ReqHandler Handler name:"+ Thread.currentThread().getName());
		// 不处于请求状态
		PayTaskThread.requesting = false;

		switch (msg.what) {
		case 0:
			//初始化运行环境
			taskThread.initTask(order);
			break;
		case 2:
			AppLogger.debug("TaskThread", "ORDER_REQUEST ");

			int retcode = msg.arg1;

			msg.getData();
			AppConfig.setLastPayType(-1);

			if (retcode != 0){
				// 处于请求状态
				PayTaskThread.requesting = true;
				// 100002 goes to startUniOrder and 100003 to startTelOrder. getOperatorType is
				// called anew for each test.
				if (100001 == NetworkUtil.getOperatorType()) {
					taskThread.startOrder(order);
				} else if (100002 == NetworkUtil.getOperatorType()) {
					taskThread.startUniOrder(order);
				} else if (100003 == NetworkUtil.getOperatorType()) {
					taskThread.startTelOrder(order);
				} else {
					taskThread.startOrder(order);
				}
			}else{
				taskThread.startAuth(order);
			}
			
			break;
		case 7:

			taskThread.sendResult(order, 1000);
			break;
		}

		super.handleMessage(msg);
	}
}
