package com.melvenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The comment box; pasted emoji codes are kept as typed text. */
public class CopyAndPasteEmojiEditText extends EditText {

	public CopyAndPasteEmojiEditText(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls the two-argument constructor, so the view can be declared in XML.
	 */
	public CopyAndPasteEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
