/*
 * Handles a click on the contact selection mark by closing the keyboard tied to phoneEdit and then
 * passing the clicked view to the activity's selectContacts.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.util.DeviceInfo;

class ContactsClickListener implements View.OnClickListener {
	final MMSEditorActivity activity;

	ContactsClickListener(MMSEditorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 选中联系人
	 * 
	 * @param v
	 *            选中标记图标
	 */
	public void onClick(View v) {
		DeviceInfo.hideSoftInput(activity, activity.phoneEdit);// 隐藏键盘
		activity.selectContacts(v);
	}
}
