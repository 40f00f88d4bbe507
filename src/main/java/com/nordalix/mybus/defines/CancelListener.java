/*
 * Dialog button listener with an empty handler, so the click itself triggers no action.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;

//cancel listener
class CancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
