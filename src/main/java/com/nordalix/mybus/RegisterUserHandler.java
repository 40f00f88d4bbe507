/*
 * Handler for registration results that always dismisses the progress dialog first, then ignores
 * the message if canceled is set. If arg1 is 1, msg.obj is toasted. Otherwise, what 1 returns
 * phone, name, sex and password as a RESULT_OK intent and finishes. what -1 toasts msg.obj. Any
 * other value toasts a fixed failure text.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RegisterUserHandler extends Handler {
	final RegisterUserActivity activity;

	RegisterUserHandler(RegisterUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgress();
		if (RegisterUserActivity.canceled)
			return;
		if (msg.arg1 == 1) {
			String str = msg.obj.toString();
			Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
		}
		else {
			String str = "注册失败!";
			if (msg.what == 1) {
				Intent intent = new Intent();
				intent.putExtra("PhoneNumber", RegisterUserActivity.phone);
				intent.putExtra("UserName", RegisterUserActivity.username);
				intent.putExtra("Sex", RegisterUserActivity.sex);
				intent.putExtra("PassWord", RegisterUserActivity.password);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				return;
			}
			if (msg.what == -1) {
				str = msg.obj.toString();
			}
			Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
	}
}
