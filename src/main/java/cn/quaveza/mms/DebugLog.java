/*
 * Prints "tag:message" to standard output only when debugEnabled is set, and it is declared false.
 */
package cn.quaveza.mms;

public class DebugLog {
	private static final boolean debugEnabled = false;

	public static void log(String tag, String s) {
		if (debugEnabled)
			System.out.println(tag + ":" + s);
	}
}
