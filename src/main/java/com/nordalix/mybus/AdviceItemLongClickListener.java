/*
 * Long-press counterpart of the advice row tap: it looks up the entry at the shifted index and
 * always returns false, so the long press is not consumed.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AdviceItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AdviceActivity activity;
	
	AdviceItemLongClickListener(AdviceActivity activity) {
		this.activity = activity;
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int postion,
			long id) {
		try {
			// Position 0 maps to index -1; the resulting exception is swallowed with the rest.
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap) activity.adviceItems
					.get(postion - 1);

		} catch (Exception e) {
			// ignore positions outside the list
		}
		
		return false;
		
	}
	
}
