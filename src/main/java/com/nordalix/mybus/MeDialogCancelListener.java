/*
 * Dialog button handler bound to a MeActivity; its click takes no action of its own.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class MeDialogCancelListener implements DialogInterface.OnClickListener {
	final MeActivity activity;
	MeDialogCancelListener(MeActivity activity) { this.activity = activity; }
	public void onClick(DialogInterface dialog, int which) {}
}
