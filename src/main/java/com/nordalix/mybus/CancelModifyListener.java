/*
 * Dialog button that sets the static ModifyPersonalInfoActivity.cancelled flag, which makes
 * ModifyInfoHandler skip its feedback while the flag is true.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class CancelModifyListener implements DialogInterface.OnClickListener {

	final ModifyPersonalInfoActivity activity;
	
	CancelModifyListener(ModifyPersonalInfoActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		ModifyPersonalInfoActivity.cancelled = true;
	}
	
}
