/*
 * Moves the recommendation pager forward three items. ViewPager clamps at the last item, so with 5
 * items it goes from item 3 to 4.
 */
package com.brinevik.plugin.view;

import android.view.View;

class RightArrowClickListener implements View.OnClickListener {

	final PluginConfirmToExitDialog confirmDialog;
	
	RightArrowClickListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (confirmDialog.mRecommendViewPager != null) {
			confirmDialog.mRecommendViewPager.setCurrentItem(confirmDialog.mRecommendViewPager.getCurrentItem() + 3);
		}
	}
}
