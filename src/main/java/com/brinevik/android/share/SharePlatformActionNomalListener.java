/*
 * Moves share platform callbacks onto the UI thread: onComplete, onError and onCancel each pack an
 * outcome code into arg1 (1 success, 2 error, 3 cancel), the action into arg2 and a platform or
 * throwable into obj, then post it through UIHandler back to this object's handleMessage. There
 * the code picks a toast text, notifies the optional result listener and logs a line. With the
 * no-argument constructor the listener stays null, so only toasts and logs happen.
 */
package com.brinevik.android.share;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.plugin.utils.ShareUtils;

import java.util.HashMap;

public class SharePlatformActionNomalListener implements Handler.Callback, PlatformActionListener{
	
	public SharePlatformActionNomalListener() {
		
	}
	
	private ShareUtils.onShareResultListener mResultListener;
	
	public SharePlatformActionNomalListener(ShareUtils.onShareResultListener listener) {
		mResultListener = listener;
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);	
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;		
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// For errors obj holds the throwable rather than the platform, so case 2 in handleMessage
		// reads the exception's class name instead of a platform name.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Starts as the action text and is replaced per outcome before logging.
		String message = ShareUtil.actionToString(msg.arg2);
		String TOAST= "";
		switch (msg.arg1) {
			case 1: {
				// 成功
				Platform plat = (Platform) msg.obj;
				message = plat.getName() + " completed at " + message;
				if (null != mResultListener) {
					mResultListener.shareSuccess();
					TOAST = "分享成功";
				}
				TOAST = "分享成功";
			} break;
			case 2: {
				// 失败
				if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
					TOAST = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
				} else if("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())){
					TOAST = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
				}else{
					TOAST = "分享失败";
				}
				if (null != mResultListener) {
					mResultListener.shareFail();
				}
				message = TOAST;
			} break;
			case 3: {
				// 取消
				Platform plat = (Platform) msg.obj;
				message = plat.getName() + " canceled at " + message;
				TOAST = "分享取消";
				if (null != mResultListener) {
					mResultListener.shareCancel();
				}
			} break;
		}
		
		PrintLog.i("sharedemo", message);
		
		// An arg1 outside 1 to 3 leaves TOAST empty, so nothing is shown and only the action text
		// is logged.
		if(!"".equals(TOAST)){
			ToastUtil.displayToast(TOAST);
		}
		return false;
	}

}
