/*
 * Channel codes placed into operator-log messages. toString returns the numeric code as text, so
 * log lines built in the handler show "12" and not "CARTOON".
 */
package com.melvenia.android.proxy.log;

/**
 * 支持的所有业务模块包括有：卡通、动画、主题、资讯、品牌馆
 */
public enum LogChannelEnum { 
	/**
	 * The handler treats NONE as "not set on the method annotation" and falls back to the LogPage
	 * channel.
	 */
	NONE(-1),
	LOCALTION(11),
	CARTOON(12),      // 卡通
	ANIMATION(13),    // 动画
	THEME(14),        // 主题
	INFORMATION(15),  // 资讯
	BRANDHALL(16),    // 品牌馆
	RECENTLY_WATCHED(17),// 最近浏览
	MY_SITE(18),
	GRAFFITI(19),
	WIDGET(20),
	SEARCH(21),
	DERIVATIVES_MALLS(23),
	SETTING(24),
	TOPIC(25),
	PICTURE_SHOW(26),
	COLORED_COMIC(27),
	APPS(28),
	STORY(29),
	QBOOK(30),
	HELP_FEEDBACK(31),
	PLUGIN(32),
	NEWER_GUIDE(33),
	FAVORITE(34), // 收藏
	WAPPUSH(35),
	PACKAGE_BAG(36),
	MY_PACKAGE_BAG(37), //我的套餐包
	PBS_BAOYUE(38),
	PBS_BRANDHALL(39), // 品牌馆 
	MY_FAV(40), 
	PBS_HEYULE(41),
	PBS_HOT(42)
	;

	private String logBME = "";
	private int logBMEInt = 11;
	LogChannelEnum(int i) {
		logBMEInt = i;
		logBME = String.valueOf(logBMEInt);
	}
	public int toInt() {
		return logBMEInt;
	}
	/**
	 * The null check never triggers for constants built by the constructor, which always sets the
	 * text from the code.
	 */
	public String toString() {
		if (logBME == null) {
			logBME = "";
		}
		return logBME;
	}
}
