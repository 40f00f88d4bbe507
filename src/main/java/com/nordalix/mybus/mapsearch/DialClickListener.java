package com.nordalix.mybus.mapsearch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The 12580 button of the nearby list: opens the dialer on 12580, as the nearby screen's own
 * 12580 button does.
 */
class DialClickListener implements View.OnClickListener {
	final NearByListActivity activity;

	DialClickListener(NearByListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// ACTION_DIAL only fills in the number; the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12580")));
	}
}
