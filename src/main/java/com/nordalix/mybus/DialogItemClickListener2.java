/*
 * List item handler for a MessageDialog: position 0 opens weiboUrl, position 1 opens weiboCnUrl,
 * and every click then closes the dialog.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NotifyBanner;

class DialogItemClickListener2 implements AdapterView.OnItemClickListener {
	private final MessageDialog dialog;
	final MainTabHostActivity activity;
	DialogItemClickListener2(MainTabHostActivity activity, MessageDialog dialog) { this.activity = activity; this.dialog = dialog; }
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position == 0) { NotifyBanner.openUrl(activity, AppConfig.weiboUrl); }
		else if(position == 1) { NotifyBanner.openUrl(activity, AppConfig.weiboCnUrl); }
		// Dismissal runs for every position, including positions above 1, which open nothing.
		dialog.dismiss();
	}
}
