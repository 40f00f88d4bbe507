/*
 * Title item whose instantiateItem returns null, so no view is built.
 */
package com.brinevik.android.titlebar;

import android.content.Context;
import android.view.View;

/**
 * 在TitleView中占一个空项
 * 
 */
class EmptyTitleItem extends TitleItem<View> {

	@Override
	protected View instantiateItem(Context context) {
		return null;
	}

}
