/*
 * Second dialog button handler bound to a MeActivity; its click body is empty and changes no
 * state.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class MeDialogConfirmListener implements DialogInterface.OnClickListener {
	final MeActivity activity;
	MeDialogConfirmListener(MeActivity activity) { this.activity = activity; }
	public void onClick(DialogInterface dialog, int which) {}
}
