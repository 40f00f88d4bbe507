package com.nordalix.mybus.utils;

/**
 * Distance text of the map's scale bar: metres below 1000, else kilometres.
 */
public class DistanceFormatter {
	public static String format(int metres) {
		if (metres < 1000)
			return metres + "米";
		// 1500 gives "1.5公里", while 2000 gives "2公里" with no decimal.
		return (metres % 1000 == 0 ? String.valueOf(metres / 1000) : String.format("%.1f", metres / 1000.0)) + "公里";
	}
}
