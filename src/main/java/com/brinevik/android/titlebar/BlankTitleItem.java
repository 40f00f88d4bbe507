/*
 * Title item whose instantiateItem returns null, so it creates no view of its own.
 */
package com.brinevik.android.titlebar;

import android.content.Context;
import android.view.View;

/**
 * 空项：不会显示在TitleBar上，但是在LayoutView中占一个空格
 * 
 */
class BlankTitleItem extends TitleItem<View> {

	@Override
	protected View instantiateItem(Context context) {
		return null;
	}

	public BlankTitleItem() {
		super();
	}

}
