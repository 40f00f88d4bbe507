/*
 * Handler for the main activity that dispatches on the message code: 1 shows the data-flow dialog,
 * 2 shows a short toast of the message object, and 1001 or 1002 sets a JPush alias or tags.
 */
package com.nordalix.mybus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class MainTabHostHandler extends Handler {
	final MainTabHostActivity activity;
	MainTabHostHandler(MainTabHostActivity activity) { this.activity = activity; }
	public void handleMessage(Message msg) {
		if(msg.what == 1) { activity.showDataflowDialog(); }
		else if(msg.what == 2) { Toast.makeText(activity, msg.obj.toString(), 0).show(); }
		else if(msg.what == 1001) { JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String)msg.obj, null, activity.aliasCallback); }
		else if(msg.what == 1002){ JPushInterface.setAliasAndTags(activity.getApplicationContext(), null, (Set<String>)msg.obj, activity.tagsCallback); }
	}
}
