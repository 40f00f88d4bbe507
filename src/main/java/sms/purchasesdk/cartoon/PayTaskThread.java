/*
 * Runs the payment work for one order on a background looper thread and reports each stage to a
 * main-thread Handler. A RequestHandler bound to this thread's looper calls initTask, startAuth,
 * startOrder, startUniOrder or startTelOrder. Each of these builds a Message from mainHandler that
 * carries the order in obj and a result code in arg1, then either sends it at once or hands it to
 * the SMS sender, OrderDispatcher or UnicomPay to send later. setMainHandler must be called before
 * any of them runs, and the thread must be started so that getLooper yields a looper for the
 * worker handler. The static requesting flag and authManager are shared by every instance.
 */
package sms.purchasesdk.cartoon;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import sms.purchasesdk.cartoon.auth.AuthChecker;
import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.model.AuthParams;
import sms.purchasesdk.cartoon.model.OrderDispatcher;
import sms.purchasesdk.cartoon.sms.SMSReceiver;
import sms.purchasesdk.cartoon.sms.SmsSender;
import sms.purchasesdk.cartoon.util.AppConfig;
import sms.purchasesdk.cartoon.util.AppLogger;

public class PayTaskThread extends HandlerThread {

	/**WorkerHandler处理线程*/
	Handler workerHandler;

	/**操作调用线程（即MainHandler）*/
	Handler mainHandler;
	
	/**
	 * Cleared by RequestHandler on every incoming message and set again only while an order
	 * request (what 2 with a nonzero arg1) is being dispatched; read through isRequesting.
	 */
	static boolean requesting;
	
	/**
	 * Created lazily by the first startAuth and then reused. Because it is static, every instance
	 * shares it. startOrder and startTelOrder pass whatever it holds, which stays null until
	 * startAuth has run once.
	 */
	private static AuthParams authManager;
	
	/**
	 * One UnicomPay per thread; startUniOrder runs initSdk on it again before each order, so its
	 * data is reloaded every time.
	 */
	UnicomPay unicomPay = new UnicomPay();

	/**
	 * 构造器
	 * 
	 * @param name
	 */
	public PayTaskThread(String name) {
		super(name);
	}

	/**
	 * 初始化运行环境。
	 * 
	 * <p>
	 * 计费请求所需的必要条件的检查以及运行环境的初始化等动作由本函数统一完成。
	 * </p>
	 * 
	 * @param order
	 *            订单信息
	 */
	void initTask(OrderInfo2 order) {
		AppLogger.debug("TaskThread", "init() called");

		//初始化部分，统一处理（每次初始化都调用）
		Context appContext = AppConfig.getContext();
		// Resets the last pay type to -1 at the start of every init.
		AppConfig.setLastPayType(-1);
		
		// 1000 means the checks passed; any other code goes straight back to the main handler as
		// the result, and the activation check below is skipped.
		int inited = InitChecker.check(appContext);
		//检查未通过，不初始化sdk
		if (inited != 1000){
			sendResult(order, inited);
			return;
		}
		
		SmsSender sms = new SmsSender();
		// The code from checkActive picks the branch below: 1104 sends an activation SMS, and any
		// other value is reported directly as arg1.
		int retcode = sms.checkActive();
		AppLogger.debug("TaskThread", "checkActive() retcode = " + retcode);
		
		// what 0 tells the main handler that this is an init result.
		Message msg = mainHandler.obtainMessage();
		msg.what = 0;
		msg.obj = order;
		
		if (retcode == 1104) {
			AppLogger.debug("TaskThread", "init() called 3");
			// In this branch the message is not sent here; it is registered with SMSReceiver and
			// passed to sms.send, and arg1 is left unset.
			SMSReceiver.setResultMessage(msg);
			String cpid = IdentifyApp.base64encode(AppConfig.getCpId().getBytes());
			// Base64 output longer than 20 characters loses only its last character, so a
			// 24-character encoding becomes 23 characters, not 20.
			if (cpid.length() > 20) {
				cpid = cpid.substring(0, cpid.length() - 1);
			}
			String appid = IdentifyApp.base64encode(AppConfig.getAppCode().getBytes());
			if (appid.length() > 20) {
				appid = appid.substring(0, appid.length() - 1);
			}
			System.out.println("time =" + AppConfig.getTime());
			String msgstr = IdentifyApp.SMSContent(AppConfig.getTime(),
					AppConfig.getDeviceId(), AppConfig.getSubscriberId(), cpid, appid, AppConfig.getChannelId(),
					AppConfig.sdkVersion, AppConfig.sdkType, AppConfig.getCpId(),
					AppConfig.getAppCode());
			AppLogger.debug("TaskThread", "send message: " + msgstr);
			sms.send(msgstr, msg);
			AppLogger.debug("TaskThread", "init() called 1");
		} else {
			msg.arg1 = retcode;
			msg.sendToTarget();
		}
	}	
	/**
	 * @param mainHandler
	 *            要设置的 mainHandler
	 */
	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}

	/**
	 * Sends an init-type result (what 0) with the given code straight to the main handler. It is
	 * used for failed init checks and by RequestHandler for what 7 with code 1000.
	 */
	final void sendResult(OrderInfo2 order, int retcode) {
		Message msg = mainHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = retcode;
		msg.obj = order;
		msg.sendToTarget();
	}

	/**
	 * 启动鉴权流程
	 */
	final void startAuth(OrderInfo2 order) {
		AppLogger.debug("TaskThread", " enter auth  ");
		if (authManager == null) {
			authManager = new AuthParams();
		}
		
		// Both outcomes send what 2 with PayResult's code. A passing check first sets that code to
		// 1202; otherwise the code left by checkAuth is sent.
		if (AuthChecker.checkAuth(authManager)) {
			PayResult.setCode(1202);
			Message msg = mainHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = PayResult.getCode();
			msg.obj = order;
			msg.sendToTarget();
		} else {
			AppLogger.error("TaskThread", "AuthManager checkAuth ret = null."
					+ "code=" + PayResult.getCode());
			Message msg = mainHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = PayResult.getCode();
			msg.obj = order;
			msg.sendToTarget();
		}
	}
	
	/**
	 * 启动订购流程
	 */
	final void startOrder(OrderInfo2 order) {
		AppLogger.debug("TaskThread", " enter order  ");
		
		// Clears the ordered flag before dispatch. The message carries PayResult's current code
		// and is given to OrderDispatcher rather than sent here.
		AppConfig.setOrdered(false);
		Message msg = mainHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = PayResult.getCode();
		msg.obj = order;
		OrderDispatcher.sendOrder(authManager, msg);
	}
	
	/**
	 * 启动联通和沃商店支付流程
	 */
	final void startUniOrder(OrderInfo2 order){
		AppLogger.debug("TaskThread", " enter uniOrder");
		
		AppConfig.setOrdered(false);
		Message msg = mainHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = PayResult.getCode();
		msg.obj = order;
		// initSdk has to run before startOrder because it fills AppConfig.unicomData and the
		// config object that the order uses.
		unicomPay.initSdk();
		unicomPay.startOrder(order, msg);
	}
	
	/**
	 * 启动电信支付流程
	 */
	final void startTelOrder(OrderInfo2 order) {
		AppLogger.debug("TaskThread", " enter telOrder  ");
		
		AppConfig.setOrdered(false);
		Message msg = mainHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = PayResult.getCode();
		msg.obj = order;
		OrderDispatcher.sendTelOrder(authManager, msg);
	}
	
	public static AuthParams getAuthManager() {
		return authManager;
	}
	
	public static boolean isRequesting() {
		return requesting;
	}

	/**
	 * 创建WorkerHandler
	 */
	public void createWorkerHandler() {
		// getLooper needs the started thread's looper, so this must follow start(); the handler
		// then runs its messages on this thread.
		workerHandler = new RequestHandler(this, getLooper());
	}

	/**
	 * 获取workerHandler.
	 * 
	 * @return workerHandler
	 */
	public Handler getWorkerHandler() {
		// Created on first use if createWorkerHandler has not been called yet.
		if (workerHandler == null) {
			createWorkerHandler();
		}
		return workerHandler;
	}
}
