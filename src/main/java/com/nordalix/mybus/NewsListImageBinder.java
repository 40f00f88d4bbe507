/*
 * Makes an ImageView visible when the adapter has a non-null value for it. It returns false in
 * every case, so SimpleAdapter still binds the value itself.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class NewsListImageBinder implements SimpleAdapter.ViewBinder {
	final NewsListActivity activity;

	NewsListImageBinder(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view instanceof ImageView && data != null) {
			((ImageView)view).setVisibility(View.VISIBLE);
			return false;
		} else {
			return false;
		}
	}
}
