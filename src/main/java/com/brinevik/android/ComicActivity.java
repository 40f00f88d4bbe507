/*
 * Shows which phone number is logged in: the "num" extra fills the text view, and a missing or
 * empty value shows the not-logged-in text instead.
 */
package com.brinevik.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class ComicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dm_main);
		String phoneNum = getIntent().getStringExtra("num");
		TextView tv = (TextView)findViewById(R.id.tv_num);
		if (TextUtils.isEmpty(phoneNum)) {
			tv.setText("未登录");
		} else {
			tv.setText("登录账户：" + phoneNum);
		}
	}
}
