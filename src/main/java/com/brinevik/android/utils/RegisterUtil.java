package com.brinevik.android.utils;

import java.util.regex.Pattern;

public class RegisterUtil {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** An 11-digit mainland mobile number. */
	public static boolean vaildPhoneNumber(String s) {
		// Pattern: 1, then 3 to 9, then nine more digits, 11 digits in all. Surrounding spaces are
		// trimmed first.
		return s != null && PHONE.matcher(s.trim()).matches();
	}

	public static boolean vaildEmailAddress(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}
}
