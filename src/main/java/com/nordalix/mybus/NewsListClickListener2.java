package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

/**
 * Opens the news list with a plain start, with no result expected.
 */
class NewsListClickListener2 implements View.OnClickListener {
	final MainTabHostActivity activity;
	NewsListClickListener2(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, NewsListActivity.class);
		activity.startActivity(intent);
	}
}
