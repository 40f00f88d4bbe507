/*
 * Gives each business module a fixed integer code. toString returns that code as decimal text, so
 * concatenating CARTOON yields "12" rather than the constant's name. The codes are not contiguous:
 * 22 is absent, and 23 and 24 jump to 36 and 37.
 */
package com.melvenia.android.proxy.log;

/**
 * 支持的所有业务模块包括有：卡通、动画、主题、资讯、品牌馆
 */
public enum LogBusinessModulesEnum { 
	LOCALTION(11),
	CARTOON(12),
	ANIMATION(13),
	THEME(14),
	INFORMATION(15),
	BRANDHALL(16),
	RECENTLY_WATCHED(17),
	MY_SITE(18),
	GRAFFITI(19),
	WIDGET(20),
	SEARCH(21),
	DERIVATIVES_MALLS(23),
	SYSTEM_MENU(24),
	PACKAGE_BAG(36),
	MY_PACKAGE_BAG(37);
	
	private String logBME = "";
	private int logBMEInt = 11;
	LogBusinessModulesEnum(int i) {
		logBMEInt = i;
		logBME = String.valueOf(logBMEInt);
	}
	public int toInt() {
		return logBMEInt;
	}
	public String toString() {
		if (logBME == null) {
			logBME = "";
		}
		return logBME;
	}
}
