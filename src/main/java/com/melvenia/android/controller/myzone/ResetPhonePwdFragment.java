/*
 * Fragment that pairs ResetPhonePwdView with UserMainBll and keeps a SmsAutoContent observer on
 * the SMS content provider from onBeforeBaseCreate until onDestroy. The observer is given
 * mHandler. A message on mHandler with what MSG_INBOXCONTENT hands its String obj and the current
 * time to the view. Only default actions 10038 and 10042 are registered.
 */
package com.melvenia.android.controller.myzone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.controller.mms.SmsAutoContent;
import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.view.ResetPhonePwdView;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;

public class ResetPhonePwdFragment extends BaseFragement{
	private SmsAutoContent content;
	public static final int	MSG_INBOXCONTENT = 1;
	
	/**
	 * Any other what value falls through the switch and is ignored, and obj must be a String or
	 * the cast throws.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String contentString;
			switch (msg.what) {
			case MSG_INBOXCONTENT:
				contentString = (String) msg.obj;
				((ResetPhonePwdView)baseView).onModifyUpdateView(System.currentTimeMillis(),contentString);
								
				break;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregiset();
		// Once content is null, a later regiset or unregiset call leaves the resolver untouched.
		content = null;
	}
	
	@Override
	protected BaseView getBaseView() {
		return new ResetPhonePwdView(getActivity(),this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}
	
	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		content = new SmsAutoContent(getActivity(), mHandler);
		regiset();
	}
	
	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new ActionDefault(10038));
		register(new ActionDefault(10042));
	}

	@Override
	protected String getActivityName() {
		return "resetpwd";
	}
	
	public void unregiset(){
		if(content != null){
			getActivity().getContentResolver().unregisterContentObserver(content);
			PrintLog.i("smsListener", "取消短信自动获取观察");
		}
	}
	
	public void regiset(){
		if(content != null){
			getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
			PrintLog.i("smsListener", "创建短信自动获取观察");
		}
	}
}
