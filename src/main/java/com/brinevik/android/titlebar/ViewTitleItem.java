package com.brinevik.android.titlebar;

import android.content.Context;
import android.view.View;

/** A title item around a view the caller made. */
public class ViewTitleItem extends TitleItem<View> {

	private final View mItemView;

	public ViewTitleItem(View view) {
		super(view.getContext(), -2F, -1F);
		mItemView = view;
	}

	@Override
	protected View instantiateItem(Context context) {
		// Returns the same instance on every call. No new view is built.
		return mItemView;
	}
}
