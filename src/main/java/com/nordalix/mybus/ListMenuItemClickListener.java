/*
 * Account menu for MoreListActivity. Rows 0 to 3 switch account, ask to confirm logout, open
 * password recovery or open personal info.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.MessageDialog;

class ListMenuItemClickListener implements AdapterView.OnItemClickListener {

	final MoreListActivity activity;
	private final MessageDialog.Builder dialog;
	
	ListMenuItemClickListener(MoreListActivity activity, MessageDialog.Builder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ( position == 0 ) {
			activity.switchAccount();
		}
		else if ( position == 1 ) {
			activity.confirmLogout();
		}
		else if ( position == 2 ) {
			RegisterActivity.openFindPassword(activity);			
		}
		else if ( position == 3 ) {
			RegisterActivity.openPersonalInfo(activity);			
		}
		
		// Runs for every position, including ones past 3, so any tap closes the menu after its
		// action has been started.
		dialog.dismiss();
	}
	
}
