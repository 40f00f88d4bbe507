/*
 * Fragment that pairs RegisterPhoneView with UserMainBll and listens to the SMS content provider
 * for its lifetime. onBeforeBaseCreate creates a SmsAutoContent observer bound to the host
 * activity and mHandler, then registers it. A message on mHandler with what MSG_INBOXCONTENT
 * passes its String text and the current time to the view. Besides default actions 10038 and
 * 10040, the fragment registers an activity action from the LoginProxyAction singleton under id
 * 99999900.
 */
package com.melvenia.android.controller.myzone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.controller.mms.SmsAutoContent;
import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.view.RegisterPhoneView;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;

public class RegisterPhoneFragment extends BaseFragement{
	private SmsAutoContent content;
	public static final int	MSG_INBOXCONTENT = 1;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterSMSListener();
		// Clearing the field after unregistering turns any later registerSMSListener or
		// unregisterSMSListener call into a no-op.
		content = null;
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String contentString;
			switch (msg.what) {
			case MSG_INBOXCONTENT:
				contentString = (String) msg.obj;
				((RegisterPhoneView)baseView).onModifyUpdateView(System.currentTimeMillis(),contentString);
								
				break;
			}	
		}
	};
	
	@Override
	protected BaseView getBaseView() {
		return new RegisterPhoneView(getActivity(),this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}

	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		// The observer is created before registerSMSListener, which skips registration while
		// content is null.
		content = new SmsAutoContent(getActivity(),mHandler);
		registerSMSListener();
	}
	
	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		
		register(LoginProxyAction.getInstance().getActivityAction(99999900,getActivity(),null,0,null,0));
		register(new ActionDefault(10038));
		register(new ActionDefault(10040));
	}
	
	public void unregisterSMSListener(){
		if(content != null){
			getActivity().getContentResolver().unregisterContentObserver(content);
			PrintLog.i("smsListener", "取消短信自动获取观察");
		}
	}
	
	public void registerSMSListener(){
		if(content != null){
			getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
			PrintLog.i("smsListener", "创建短信自动获取观察");
		}
	}
	
	@Override
	protected String getActivityName() {
		return "register";
	}
}
