/*
 * Share menu for MoreListActivity. Row 0 opens AppConfig.weiboUrl and row 1 opens
 * AppConfig.weiboCnUrl through NotifyBanner.openUrl; other rows open nothing.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NotifyBanner;

class ListShareItemClickListener implements AdapterView.OnItemClickListener {

	final MoreListActivity activity;
	private final MessageDialog.Builder dialog;
	
	ListShareItemClickListener(MoreListActivity activity, MessageDialog.Builder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ( position == 0 ) {
			NotifyBanner.openUrl(activity, AppConfig.weiboUrl);			
		}
		else if ( position == 1 ) {
			NotifyBanner.openUrl(activity, AppConfig.weiboCnUrl);			
		}
		
		// Dismissal follows every tap, so the menu closes even when no URL was opened.
		dialog.dismiss();
	}
	
}
