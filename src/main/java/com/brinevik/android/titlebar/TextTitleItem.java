package com.brinevik.android.titlebar;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class TextTitleItem extends TitleItem<TextView> {

	public TextTitleItem(Context context, float width, float height) {
		super(context, width, height);
	}

	@Override
	protected TextView instantiateItem(Context context) {
		TextView tv = new TextView(context);
		tv.setSingleLine(true);
		tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
		return tv;
	}

	/**
	 * An Integer is taken as a string resource id, so text(5) looks up resource 5 rather than
	 * showing "5". null shows "".
	 */
	public TextTitleItem text(Object text) {
		if (text instanceof Integer) {
			getView().setText((Integer) text);
		} else {
			getView().setText(text == null ? "" : String.valueOf(text));
		}
		return this;
	}

	public TextTitleItem text(String text) {
		getView().setText(text);
		return this;
	}

	public TextTitleItem textColorRes(int resId) {
		// resId must name a color or a color state list.
		getView().setTextColor(mContext.getResources().getColorStateList(resId));
		return this;
	}

	public TextTitleItem textSize(float sp) {
		getView().setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return this;
	}

	public TextTitleItem style(int styleId) {
		// The style can override the size and color set before it, so order the calls.
		getView().setTextAppearance(mContext, styleId);
		return this;
	}

	public TextTitleItem gravity(int gravity) {
		getView().setGravity(gravity);
		return this;
	}
}
