/*
 * Dialog button listener that calls the static MainTabHostActivity.reload when pressed, passing
 * its activity as a Context.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

	final MainTabHostActivity activity;

	ReloadClickListener(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		MainTabHostActivity.reload((Context) activity);
	}	
}
