/*
 * Activity that pairs ModifyBindingView with MyAccountLogic and watches the SMS content provider
 * while it is open. onBeforeBaseCreate builds a SmsAutoContent observer around mHandler and
 * registers it. A message on mHandler with what MSG_INBOXCONTENT hands its text and the current
 * time to the view. Actions 10103 and 10104 pass their String[] tag to the logic asynchronously,
 * and the ResponseBean comes back to the view under the same id.
 */
package com.melvenia.android.controller.myzone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.controller.mms.SmsAutoContent;
import com.melvenia.android.model.logic.MyAccountLogic;
import com.melvenia.android.view.ModifyBindingView;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class ModifyBindingActivity extends BaseActivity{
	private SmsAutoContent content;
	public static final int	MSG_INBOXCONTENT = 1;
	/**
	 * The handler uses the looper of the thread that builds the activity. It ignores any other
	 * what value, and obj must be a String or the cast throws ClassCastException.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String contentString;
			switch (msg.what) {
			case MSG_INBOXCONTENT:
				contentString = (String) msg.obj;
				((ModifyBindingView)baseView).onModifyUpdateView(System.currentTimeMillis(),contentString);
				break;
			}	
		}
	};
	
	@Override
	public void finish() {
		// The observer is unregistered in finish(), and again in onDestroy() for when the
		// activity is destroyed without being finished here.
		super.finish();
		AppUtil.hideIme(ModifyBindingActivity.this);
		unregiset();
		// Nulling content after unregistering means the later unregiset call from onDestroy skips
		// the resolver, so the observer is not unregistered twice.
		content = null;
	}
	
	@Override
	protected void onDestroy() {
		unregiset();
		content = null;
		super.onDestroy();
	}
	
	public void unregiset(){
		if(content != null){
			getContentResolver().unregisterContentObserver(content);
			PrintLog.i("smsListener", "取消短信自动获取观察");
		}
	}
	
	public void regiset(){
		if(content != null){
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
			PrintLog.i("smsListener", "创建短信自动获取观察");
		}
	}
	
	@Override
	protected BaseView getBaseView() {
		return new ModifyBindingView(this, this, this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new MyAccountLogic(this);
	}

	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		// The observer must exist before regiset runs, because regiset does nothing while content
		// is null.
		content = new SmsAutoContent(this, mHandler);
		regiset();
	}

	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new ActionDefault(10038));
		register(new ModifyBindingAction(10103));
		register(new ModifyUnBindingAction(10104));
	}

	@Override
	protected String getActivityName() {
		return "modifybindingactivity";
	}
	
	private class ModifyBindingAction extends ActionBase{

		public ModifyBindingAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object tag) {
			// The tag must be a String[]. Any other object makes the cast throw ClassCastException
			// before the logic is called.
			baseLogic.excuteAsync(getActionId(), (String[])tag);
		}

		@Override
		public void actionBack(ResponseBean responseBean) {
			baseView.response(getActionId(), responseBean);
		}
	}
	
	private class ModifyUnBindingAction extends ActionBase{

		public ModifyUnBindingAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object tag) {
			baseLogic.excuteAsync(getActionId(), (String[])tag);
		}

		@Override
		public void actionBack(ResponseBean responseBean) {
			baseView.response(getActionId(), responseBean);
		}
	}

}
