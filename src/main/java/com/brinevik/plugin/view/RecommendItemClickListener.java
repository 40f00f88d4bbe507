/*
 * Handles a tap on a recommended work. With a listener set, the confirm dialog closes and the work
 * is passed to onRecommendClickListener; without one, nothing happens.
 */
package com.brinevik.plugin.view;

import com.brinevik.pluginInterface.OpusEntity;

class RecommendItemClickListener implements PluginRecommendListPagerAdapter.OnPagerAdapterItemClickListener {
	
	final PluginConfirmToExitDialog confirmDialog;
	
	RecommendItemClickListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onPagerItemClickListener(OpusEntity bean) {
		if (confirmDialog.mListener != null) {
			confirmDialog.dismiss();
			confirmDialog.mListener.onRecommendClickListener(bean);
		}
	}
}
