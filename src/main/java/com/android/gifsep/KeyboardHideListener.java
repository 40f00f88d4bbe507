/*
 * On click, closes the soft keyboard tied to phoneEdit and then runs the activity's back-press
 * handling.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.util.DeviceInfo;

class KeyboardHideListener implements View.OnClickListener {
	final MMSEditorActivity activity;

	KeyboardHideListener(MMSEditorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		DeviceInfo.hideSoftInput(activity, activity.phoneEdit);// 隐藏键盘
		activity.handleBackPressed();
	}
}
