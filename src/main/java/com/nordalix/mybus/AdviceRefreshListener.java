/*
 * Loads the next page of advice when the list is pulled to refresh, but only while the activity
 * reports that more pages exist.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.MyListView;

class AdviceRefreshListener implements MyListView.OnRefreshListener {
	final AdviceActivity activity;

	AdviceRefreshListener(AdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (this.activity.hasMore) {
			// Clearing hasMore first stops a second pull from asking for another page until
			// something sets it again; pageStart rises by one per request, e.g. 0 to 1.
			this.activity.hasMore = false;
			this.activity.isLoading = true;
			AdviceActivity adviceActivity = this.activity;
			adviceActivity.pageStart = adviceActivity.pageStart + 1;
			this.activity.loadAdvice();
		}
	}
}
