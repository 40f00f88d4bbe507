package com.brinevik.framwork.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line title that scrolls (marquee) for ever when it is too long. */
public class ScrollForeverTextView extends TextView {

	public ScrollForeverTextView(Context context) {
		this(context, null);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * A marquee only runs while its view is focused, so this view always reports focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
