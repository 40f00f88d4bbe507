/*
 * List item listener for a MessageDialog that maps the clicked position to an account action and
 * then dismisses the dialog.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.MessageDialog;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
	final MainTabHostActivity activity;

	private final MessageDialog dlg;

	DialogItemClickListener(MainTabHostActivity mainTabHostActivity,
			MessageDialog dlgA) {
		this.activity = mainTabHostActivity;
		this.dlg = dlgA;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Positions 0 to 3 choose logout, relogin, password reset and personal info; any other
		// position only dismisses the dialog.
		if (position == 0)
			activity.confirmLogout();
		else if (position == 1)
			activity.confirmRelogin();
		else if (position == 2)
			RegisterActivity.openResetPassword(activity);
		else if (position == 3)
			RegisterActivity.openPersonalInfo(activity);
		dlg.dismiss();
	}
}
