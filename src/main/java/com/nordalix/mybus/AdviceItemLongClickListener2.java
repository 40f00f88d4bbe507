/*
 * Long-click listener for the advice list that fetches the entry at the tapped position minus one
 * and ignores any exception from that lookup.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AdviceItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final AdviceAndReplyActivity activity;

	AdviceItemLongClickListener2(AdviceAndReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			@SuppressWarnings("unused") HashMap _map = (HashMap) activity.adviceList.get(position - 1);

		}
		catch (Exception e) {
		}
		// Returning false reports the long press as not consumed.
		return false;
	}

}
