package com.brinevik.android.titlebar;

import android.content.Context;

/** A text item with an icon above its text. */
public class IconTextTitleItem extends TextTitleItem {

	public IconTextTitleItem(Context context, float width, float height) {
		super(context, width, height);
	}

	public IconTextTitleItem icon(int resId) {
		// The icon goes above the text and replaces any other compound drawables; resId 0 removes
		// it.
		getView().setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
		return this;
	}
}
