/*
 * Applies a login result, passed as msg.what, to the static HttpRequest account fields and saves
 * them through ParamStore. Code 1 copies the RegisterActivity values. Codes 2, 3 and 4 clear the
 * fields and show a matching toast. Other codes change nothing.
 */
package com.nordalix.mybus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;

// 登录结果处理
class LoginResultHandler extends Handler {

	final MainActivity activity;

	LoginResultHandler(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		String tester = "登录失败!";
		switch (msg.what) {
		case 1:
			// Null defaults: UNKNOWN_PHONE for primaryPhone, empty strings for lastPhone and
			// rawPhone, and "1" for mode.
			HttpRequest.primaryPhone = RegisterActivity.account == null ? HttpRequest.UNKNOWN_PHONE
					: RegisterActivity.account;
			HttpRequest.lastPhone = RegisterActivity.userName == null ? ""
					: RegisterActivity.userName;
			HttpRequest.mode = RegisterActivity.loginType == null ? "1"
					: RegisterActivity.loginType;
			HttpRequest.rawPhone = RegisterActivity.extraInfo == null ? ""
					: RegisterActivity.extraInfo;
			ParamStore.save(activity);
			android.util.Log.i("MyBus", "MainActivity成功进行了一次自动登录");
			break;
		// Cases 2 and 3 fall through to share the reset block, with the toast text chosen by
		// msg.what.
		case 2:
			// 用户不存在
		case 3:
			// 密码错误
		case 4:
			// 密码不能为空
			if (msg.what == 2)
				tester = "用户不存在";
			else if (msg.what == 3)
				tester = "密码错误";
			else if (msg.what == 4)
				tester = "密码不能为空";
			HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
			HttpRequest.lastPhone = "";
			HttpRequest.rawPhone = "";
			HttpRequest.extraPhone = "";
			HttpRequest.mode = "1";
			Toast.makeText(activity, tester, Toast.LENGTH_SHORT).show();
			ParamStore.save(activity);
			android.util.Log.i("MyBus", "MainActivity成功进行了一次自动登录");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
