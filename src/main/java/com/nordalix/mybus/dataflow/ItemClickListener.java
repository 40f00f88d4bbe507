/*
 * Per-row click listener: on click it asks the adapter's activity to show the confirm dialog for
 * its captured position within the adapter's package list.
 */
package com.nordalix.mybus.dataflow;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final DF_ShowDataFlowActivity.PackageAdapter adapter;
	private final int position;

	ItemClickListener(DF_ShowDataFlowActivity.PackageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.adapter.activity.showConfirmDialog(this.adapter.packages, this.position);
	}
}
