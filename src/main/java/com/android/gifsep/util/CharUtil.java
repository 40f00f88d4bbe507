package com.android.gifsep.util;

/** One character of plain text as it goes into the HTML that Html.fromHtml reads. */
public class CharUtil {
	/**
	 * Only these five characters change. A newline becomes a line break, and everything else
	 * passes through.
	 */
	public static String convert(char c) {
		switch (c) {
		case '<':
			return "&lt;";
		case '>':
			return "&gt;";
		case '&':
			return "&amp;";
		case '"':
			return "&quot;";
		case '\n':
			return "<br>";
		default:
			return String.valueOf(c);
		}
	}
}
