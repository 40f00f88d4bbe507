package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;

/**
 * The "nothing found" dialog of the nearby list; the dialog closes itself.
 */
class DialogOkListener2 implements DialogInterface.OnClickListener {
	final NearByListActivity.ResultHandler handler;

	DialogOkListener2(NearByListActivity.ResultHandler handler) {
		this.handler = handler;
	}

	/**
	 * Nothing to do: pressing the button closes the dialog by itself.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
