/*
 * Order page whose payment path depends on the SIM. In onBeforeBaseCreate, getPayOperatorType
 * picks an operator type from the IMSI prefix, and for type 2 initUnicomBilling prepares the
 * billing object that order uses. The registered actions pass work to PackageBagBll through
 * excuteAsync and relay replies to OrderView. Static fields carry the payment callback, order list
 * and verification bean across instances. The HdmManager flags set on creation are reset in
 * onDestroy.
 */
package com.brinevik.android;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.logic.PackageBagBll;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.unicomBilling.IAPListener;
import com.melvenia.android.view.OrderView;
import com.melvenia.app.iface.IStartPaymentCallBack;
import com.melvenia.app.iface.IUnicomPaymentCallBack;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

import sms.purchasesdk.cartoon.c_2;

public class OrderActivity extends BaseActivity {
	/**
	 * 回调句柄
	 */
	public static IStartPaymentCallBack sIStartPaymentCallBack;

	/**
	 * This field is static, so it outlives the activity; onDestroy sets it back to null.
	 */
	public static ArrayList<Order> sOrderList = null;

	/**
	 * Static. GetVerificationCodeAction passes its current value, possibly null, to the view
	 * unchanged.
	 */
	public static ResponseBean<ImageVerification> sImageVerificationBean = null;
	
	/** 得到电信资费 **/
	public static final int GET_TELECOM_CHARGE_ACTION = 1;
	
	protected class GetVerificationCodeAction extends
			ActionBase<Object, Object> {

		public GetVerificationCodeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			baseView.response(getActionId(), sImageVerificationBean);
		}

		@Override
		public void actionBack(ResponseBean<Object> backValue) {

		}
	}

	/**
	 * Static setter. The callback receives orderCancel when the back key closes this page.
	 */
	public static void setStartPaymentCallBack(
			IStartPaymentCallBack iStartPaymentCallBack) {

		OrderActivity.sIStartPaymentCallBack = iStartPaymentCallBack;

	}

	private IAPListener mListener;

	@Override
	protected BaseView getBaseView() {
		// The view receives whatever mOperatorType holds at this call. The field starts at 0 and
		// is set in onBeforeBaseCreate.
		return new OrderView(this.getContext(), this, this, mOperatorType);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new PackageBagBll(this);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		// The id R.id.textview_remain_manbi doubles as an action id. NoopJumpAction's action is
		// empty, so the registration only routes it through OperatorLogActionFactory.
		register(OperatorLogActionFactory.createAction(new NoopJumpAction(R.id.textview_remain_manbi),getClass()));
		// 订单提交
		register(new OrderSubmitAction(40013));
		// 显示验证码
		register(new GetVerificationCodeAction(40031));
		// 重置验证码
		register(new ResetVerificationCodeAction(10045));
		
	}

	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		
		mOperatorType = getPayOperatorType(); 
		// Only type 2 initialises billing. Types 0 and 1 leave msmsPaycode and mListener null.
		if(2 == mOperatorType){
			initUnicomBilling();
		}
		
	}

	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
		// These HdmManager flags are static and shared. onDestroy sets RE_GET_MANBI to 1 again and
		// sIsHaveOrderActivity to false.
		HdmManager.RE_GET_MANBI = 1;
		HdmManager.sIsOrderSucess = false;
		HdmManager.sIsHaveOrderActivity = true;
		// workType defaults to 1, so a missing extra still shows the verification code. Only
		// workType 5 skips it.
		if(getIntent() != null && getIntent().getIntExtra("workType",1) != 5){
			viewAction(40031, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Every back press is consumed. If a payment callback is set it receives orderCancel, then
		// the progress dialog is dismissed and the page finishes, without default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sIStartPaymentCallBack != null) {
				sIStartPaymentCallBack.orderCancel();
			}
			ProgressDialogHelp.dismissProgressDialog();
			OrderActivity.this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressDialogHelp.dismissProgressDialog();
		// Resets static state so the next order page starts from index 0 with a null order list.
		OrderView.curIndex = 0;
		HdmManager.RE_GET_MANBI = 1;
		HdmManager.sIsHaveOrderActivity = false;
		sOrderList = null;
	}

	@Override
	protected String getActivityName() {
		return "order";
	}

	private class NoopJumpAction extends ActionJump<Object, Object> {
		public NoopJumpAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
		}
	}

	private class OrderSubmitAction extends ActionBase<Object, BaseBean> {

		public OrderSubmitAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			// The object must be a String[].
			String param[] = (String[]) object;
			submitOrder(param);
		}

		public void submitOrder(String params[]) {
			// The view gets 10046 with a null bean right after the request is handed to the logic
			// object. The reply reaches the view under 40013 through actionBack.
			baseLogic.excuteAsync(getActionId(), params);
			baseView.response(10046, null);
		}

		@Override
		public void actionBack(ResponseBean<BaseBean> backValue) {
			baseView.response(getActionId(), backValue);
		}

	}

	protected class ResetVerificationCodeAction extends
			ActionBase<String[], Object> {

		public ResetVerificationCodeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String[] param) {
			// Parameters go to the logic object, and actionBack relays the reply to the view under
			// 10045.
			baseLogic.excuteAsync(getActionId(), param);
		}

		@Override
		public void actionBack(ResponseBean<Object> backValue) {
			baseView.response(getActionId(), backValue);
		}

	}

	/**
	 * 
	 * UnicomBilling
	 */

	public c_2 msmsPaycode;// 短信支付实例
	private int mOperatorType = 0;
	private static int getPayOperatorType() {
		// 默认不能购买
		int payType = 0;
		// Traced cases: no SIM or an empty IMSI gives 0. A prefix of 46000, 46002 or 46007 gives
		// 0. A prefix of 46001 gives 2, and 46003 or 20404 gives 1. Any other prefix gives 0.
		if (DeviceHelp.haveSIMCard()) {
			String operator = DeviceHelp.getIMSI();
			if (StringHelp.isNotEmpty(operator)
					&& !operator.startsWith("46000")
					&& !operator.startsWith("46002")
					&& !operator.startsWith("46007")) {
				// 使用联通计费
				if (operator.startsWith("46001")) {
					payType = 2;
				} else if (operator.startsWith("46003") || operator.startsWith("20404")) {
					// 使用电信计费
					payType = 1;
				}
			}
		}
		return payType;
	}

	public void initUnicomBilling() {
		PrintLog.i("order", "billing is init...");
		mListener = new IAPListener();
		msmsPaycode = c_2.a();
		try {
			// Exceptions from this call are printed and not rethrown.
			msmsPaycode.a(this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Relies on initUnicomBilling having run, because only that method assigns msmsPaycode and
	 * mListener. A failure in the first call is printed and the second call still runs. A failure
	 * in the second call is printed and the method returns.
	 */
	public void order(String appid, String orderNo) {
		try {
			PrintLog.e("orders", "orderNo is:" + orderNo);
			msmsPaycode.a(orderNo);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ee) {
				ee.printStackTrace();
				return;
			}
		}
		try {
			msmsPaycode.a(this, appid, mListener, "0123456789abcdef");
		} catch (Exception e2) {
			e2.printStackTrace();
			return;
		}
	}
	/**
	 * mListener exists only after initUnicomBilling, so this call relies on operator type 2.
	 */
	public void setUnicomPaymentCallBack(IUnicomPaymentCallBack callback) {
		mListener.setUnicomPaymentCallBack(callback);
	}
}
