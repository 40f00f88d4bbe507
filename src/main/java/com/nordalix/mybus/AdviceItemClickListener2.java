/*
 * Item-click listener for the advice list that fetches the entry at the tapped position minus one
 * and ignores any exception from that lookup.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AdviceItemClickListener2 implements AdapterView.OnItemClickListener {
	final AdviceAndReplyActivity activity;

	AdviceItemClickListener2(AdviceAndReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			HashMap _map = (HashMap) activity.adviceList.get(position - 1);
		}
		catch (Exception e) {
		}
	}
}
