/*
 * Scans the newest SMS inbox messages for a verification code sent from the number in
 * content.specifyNum. On a match it posts the digits to content.mHandler as message 1, one second
 * later. The activity, the number and the handler all come from the shared SmsAutoContent.
 */
package com.melvenia.loginlib.utlis;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsInboxReader implements Runnable {
	final SmsAutoContent content;
	SmsInboxReader(SmsAutoContent content){
		this.content = content;
	}
	@Override
	public void run() {
		String smsNum = null;
		String CodeNum = null;
		if (content.activity == null) {
			return;
		}
		
		// 查询短信
		Uri inboxUri = Uri.parse("content://sms/inbox/");
		String[] _array = new String[] { "address", "body" };

		Cursor cs = content.activity.getContentResolver().query(inboxUri,
				_array, null, null, "date desc");
		if (cs == null) {
			return;
		}
		if (!cs.moveToFirst()) {
			cs.close();
			return;
		}
		int count = 0;
		// 最多检查最近10条短信
		while (true) {
			// count caps the loop at ten rows. The first row whose sender matches and whose body
			// is non-empty ends the scan, whether or not it holds a code.
			if (count == 10) {
				cs.close();
				return;
			}
			count++;

			// 号码处理
			String num = cs.getString(cs.getColumnIndex("address"));
			String content1 = cs.getString(cs.getColumnIndex("body"));
			if (num == null || "".equals(num)) {
				if (!cs.moveToNext()) {
					cs.close();
					return;
				}
				continue;
			}

			// The +86 prefix is stripped so that numbers with or without the country code match
			// specifyNum.
			if (num.contains("+86")) {
				num = num.replace("+86", "");
			}
			if (!num.startsWith(content.specifyNum) || // 过滤非指定号码信息
					content1 == null || "".equals(content1)) {
				if (!cs.moveToNext()) {
					cs.close();
					return;
				}
				continue;
			}

			// 从短信提取验证码
			Pattern p = Pattern.compile("验证码为\\s*\\d*");
			Matcher m = p.matcher(content1);
			while (m.find()) {
				smsNum = m.group(0);
			}
			if (smsNum != null) {
				// 过滤以后只有验证码数字
				CodeNum = Pattern.compile("[^0-9]").matcher(smsNum).replaceAll("")
						.trim().toString();
				if (CodeNum != null && content.mHandler != null) {
					Message msg = content.mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = CodeNum;
					// 延迟一秒发送
					content.mHandler.sendMessageDelayed(msg, 1000);
					cs.close();
					return;
				}
			}
			cs.close();
			return;
		}
	}
}
