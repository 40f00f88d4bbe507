package com.melvenia.common.util;

import java.math.BigDecimal;

public class DecimalUtil {
	/** The value rounded to two decimals, e.g. "3.456" gives "3.46". */
	public static String get2decimal(String value) {
		// "2.5" gives "2.50" and "2.345" gives "2.35". A non-number throws NumberFormatException.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
