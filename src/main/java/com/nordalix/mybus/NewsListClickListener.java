/*
 * Click listener that opens NewsListActivity; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
 * instance forward instead of creating another.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class NewsListClickListener implements View.OnClickListener {

	final MainTabHostActivity activity;
	
	NewsListClickListener(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, NewsListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
}
