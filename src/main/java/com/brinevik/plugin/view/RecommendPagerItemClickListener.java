/*
 * Click handler for one pager item, bound to a fixed position when it is created.
 */
package com.brinevik.plugin.view;

import android.view.View;

import com.brinevik.pluginInterface.OpusEntity;

class RecommendPagerItemClickListener implements View.OnClickListener {
		
	final PluginRecommendListPagerAdapter adapter;
	private final int position;

	RecommendPagerItemClickListener(PluginRecommendListPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.mListener != null) {
			// The list entry is cast to OpusEntity, so an element of another type throws
			// ClassCastException. A null listener skips the call.
			adapter.mListener.onPagerItemClickListener((OpusEntity) adapter.list.get(position));
		}
	}
}
