package com.melvenia.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.brinevik.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The comment emoji: "[em_N]" in the text is shown as the N-th emoji image. */
public class EmojiUtil {

	/**
	 * The order defines the codes: index i is "[em_(i+1)]", so reordering changes how stored text
	 * is shown.
	 */
	public static int[] emojiDrawableId = { R.drawable.comic_emoji_1, R.drawable.comic_emoji_2,
			R.drawable.comic_emoji_3, R.drawable.comic_emoji_4 };

	private static final Pattern CODE = Pattern.compile("\\[em_(\\d+)\\]");
	public static final int EMOJI_SIZE = 48;
	private static final int DEFAULT_SIZE = EMOJI_SIZE;

	private final Context mContext;

	public EmojiUtil(Context context) {
		mContext = context;
	}

	private static String codeOf(int drawableId) {
		for (int i = 0; i < emojiDrawableId.length; i++) {
			if (emojiDrawableId[i] == drawableId) {
				return "[em_" + (i + 1) + "]";
			}
		}
		return "";
	}

	private ImageSpan span(int drawableId, int size) {
		Drawable d = mContext.getResources().getDrawable(drawableId);
		// ImageSpan draws the drawable at its bounds, so size, in pixels, sets the emoji's width
		// and height.
		d.setBounds(0, 0, size, size);
		return new ImageSpan(d);
	}

	public CharSequence replaceStrInText(String text) {
		if (text == null) {
			return "";
		}
		SpannableString ss = new SpannableString(text);
		Matcher m = CODE.matcher(text);
		while (m.find()) {
			int n;
			try {
				// Digits too large for an int are skipped, and that code stays plain text.
				n = Integer.parseInt(m.group(1));
			} catch (NumberFormatException e) {
				continue;
			}
			// Codes outside 1..length stay plain text: with four images, "[em_9]" shows as
			// written.
			if (n >= 1 && n <= emojiDrawableId.length) {
				// The span covers the whole code, so the text keeps "[em_N]" while showing the
				// image.
				ss.setSpan(span(emojiDrawableId[n - 1], DEFAULT_SIZE), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	/** Inserts the emoji's code at the cursor, shown as its image. */
	public void addToSpannableStringBuilder(SpannableStringBuilder ss, int start, int drawableId, int size) {
		String code = codeOf(drawableId);
		// A cursor outside the text puts the code at the end.
		int at = start < 0 || start > ss.length() ? ss.length() : start;
		ss.insert(at, code);
		ss.setSpan(span(drawableId, size), at, at + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
