package com.nordalix.mybus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Results of the find-password screen's requests on the UI thread: arg1 1 is the code request
 * (what 1 = sent, obj = the server's text), arg1 2 the password change (what = the server's code,
 * 1001 = changed).
 */
class AdRequest extends Handler {
	final FindPWDActivity activity;

	AdRequest(FindPWDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog closes even when the reply is then dropped because the screen was dismissed.
		activity.dismissProgressDialog();
		if (FindPWDActivity.dismissed)
			return;
		if (msg.arg1 == 1) {
			// A null obj gives the failure text; what 1 overrides any server text with the sent
			// text.
			String text = msg.obj != null ? msg.obj.toString() : "获取验证码失败!";
			if (msg.what == 1)
				text = "发送成功，请注意查收短信";
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 1001) {
			Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "密码修改失败!", Toast.LENGTH_SHORT).show();
		}
	}
}
