/*
 * Converts between styled edit-text content and plain strings. toPlainText drops characters
 * covered by an ImageSpan, and parseEmoticons turns three-character codes recognised by
 * SignatureHelper into inline images through an Html.ImageGetter.
 */
package com.android.gifsep.util.input;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class EditTextUtil {

	/**
	 * CharSequence转换成String
	 * 
	 * @param s
	 * @return
	 */
	public static String toPlainText(CharSequence s) {
		if (s != null && s.length() != 0) {
			StringBuilder stringBuilder = new StringBuilder();

			int size = s.length();
			for (int i = 0; i < size; i++) {
				// A one-char subsequence of a Spanned keeps the spans over that char, so image
				// characters are skipped. For example, "a", an image char, "b" and a newline give
				// "ab ".
				CharSequence tmpChar = s.subSequence(i, i + 1);
				if (tmpChar instanceof Spanned) {
					ImageSpan[] imageSpans = ((Spanned) tmpChar).getSpans(0, tmpChar.length(), ImageSpan.class);
					if (imageSpans == null || imageSpans.length <= 0) {
						stringBuilder.append(tmpChar);
					}
				} else {
					stringBuilder.append(tmpChar);
				}
			}

			return stringBuilder.toString().replaceAll("\n", " ").replaceAll("\r", " ");
		} else {
			return null;
		}
	}

	public static CharSequence parseEmoticons(String name, Html.ImageGetter imageGetter) {

		if (name == null || name.length() == 0) {
			return null;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		int length = name.length();
		if (length < 3) {
			return name;
		}
		SignatureHelper signatureHelper = SignatureHelper.getInstance();

		int i = 0;
		for (i = 0; i <= length - 3; i++) {

			Integer id = signatureHelper.getIdByCode(name.substring(i, i + 3));
			if (id != null) {
				CharSequence imageWord = Html.fromHtml("<img src=" + id + " />", imageGetter, null);
				ssb.append(imageWord);

				i += 2; // 跳过3个，包括此轮循环使用的
			} else {
				ssb.append(name.substring(i, i + 1));
			}
		}

		// Appends what the loop did not consume. For a 5-char name with no code, i ends at 3 and
		// the last two chars are added; if a code matched at index 2, i ends at 5 and nothing is
		// added.
		ssb.append(name.substring(i));

		return ssb;
	}
}
