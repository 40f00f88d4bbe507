/*
 * Moves the recommendation pager back three items. ViewPager clamps at the first item, so from
 * item 1 it lands on 0.
 */
package com.brinevik.plugin.view;

import android.view.View;

class LeftArrowClickListener implements View.OnClickListener {
	
	final PluginConfirmToExitDialog confirmDialog;
	
	LeftArrowClickListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (confirmDialog.mRecommendViewPager != null) {
			confirmDialog.mRecommendViewPager.setCurrentItem(confirmDialog.mRecommendViewPager.getCurrentItem() - 3);
		}
	}
}
