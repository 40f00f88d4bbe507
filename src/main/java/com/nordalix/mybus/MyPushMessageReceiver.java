/*
 * Receives push SDK broadcasts, logs each intent's action and extras, and branches on the action.
 * Only the notification-opened action does more than log: its extra payload goes to
 * startMainActivity, which launches the main tab activity carrying that payload under the key
 * "PushContent". dumpExtras builds the log text, reading each extra with the getter that matches
 * its type.
 */
package com.nordalix.mybus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

public class MyPushMessageReceiver extends BroadcastReceiver {
	 private static final String TAG = "JPush"; 
	    
	@Override
	public void onReceive(Context context, Intent intent) {
		  Bundle bundle = intent.getExtras();
		  Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
		  
		  if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) { 
	            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID); 
	            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
	                        
		  } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			  Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		        
	        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
	        	 Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
	             int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
	             Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
	        	
	        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	        	Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
	        	
	        	String messageStr = bundle.getString(JPushInterface.EXTRA_MESSAGE);
	        	
	        	String pushContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
	        	// Forwards the notification's extra payload; startMainActivity does nothing when
	        	// it is null or empty.
	        	startMainActivity(context, pushContent);
	        	
	        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
	        	Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
	        	
	        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
	        	// Defaults to false when the extra is absent.
	        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
	        	Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
	        	
	        } else {
	        	Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
	        }
	}
	
	// 打印所有的 intent extra 数据
	private static String dumpExtras(Bundle bundle) {
        // Each extra becomes one line that begins with a newline, so two keys give "\nkey:a,
        // value:x\nkey:b, value:y", and an empty bundle gives an empty string.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
        	// The notification ID and connection-change extras hold an int and a boolean, which
        	// getString would read back as null, so they get typed getters and every other key is
        	// read as a string.
        	if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
        		sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
        	} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
        		sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
        	} else {
        		sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
        	}
        }        
        return sb.toString();
    }

	private void startMainActivity(Context context, String pushContent) {
		// Nothing is started when the payload is null or empty.
		if (!TextUtils.isEmpty(pushContent)) {  
            try {  
    			Log.d(TAG, "收到推送消息串：PushContent:" + pushContent);
		        Intent intent = new Intent();  
		        Bundle bundle = new Bundle();  
		        bundle.putString("PushContent", pushContent);
		        intent.putExtras(bundle);
		        // The activity is started from the application context, which is not an activity,
		        // so the FLAG_ACTIVITY_NEW_TASK added below is required or startActivity throws.
		        intent.setClass(context.getApplicationContext(), MainTabHostActivity.class);  
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		        context.getApplicationContext().startActivity(intent);  
            } catch (Exception e){  
                e.printStackTrace();  
            }  
        }  
	}

}
