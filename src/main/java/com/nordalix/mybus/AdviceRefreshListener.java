package com.nordalix.mybus;

import com.nordalix.mybus.defines.MyListView;

/**
 * Loads the next page when more data remains.
 */
class AdviceRefreshListener implements MyListView.OnRefreshListener {
	final AdviceActivity activity;

	AdviceRefreshListener(AdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (this.activity.hasMoreData) {
			// hasMoreData is cleared before the load, so repeated refreshes cannot request the
			// same page twice.
			this.activity.hasMoreData = false;
			this.activity.loadingMore = true;
			AdviceActivity adviceActivity = this.activity;
			adviceActivity.pageNumber = adviceActivity.pageNumber + 1;
			this.activity.loadNextPage();
		}
	}
}
