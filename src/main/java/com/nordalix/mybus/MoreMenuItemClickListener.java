/*
 * Account menu for MoreActivity. Rows 0 to 3 show the relogin prompt, show the logout prompt, open
 * password recovery or open personal info.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.MessageDialog;

class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {

	final MoreActivity activity;
	private final MessageDialog.Builder dialog;
	
	MoreMenuItemClickListener(MoreActivity activity, MessageDialog.Builder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ( position == 0 ) {
			activity.showReloginConfirm();
		}
		else if ( position == 1 ) {
			activity.showLogoutConfirm();
		}
		else if ( position == 2 ) {
			RegisterActivity.openFindPassword(activity);			
		}
		else if ( position == 3 ) {
			RegisterActivity.openPersonalInfo(activity);			
		}
		
		// Runs for every position, so any tap closes the menu, including taps on rows past 3.
		dialog.dismiss();
	}
	
}
