/*
 * Second-level column codes. NONE (-1) means "not set", and the handler then falls back to the
 * page value. BOOKMARK and zuopin both have 2, and toString returns the bare code.
 */
package com.melvenia.android.proxy.log;

/**
 * 支持的二级栏目，分类，跟二级的一致，用整型表示
 */
public enum LogChannelSecondEnum {
		NONE(-1),
		DETAILPAGE(1000),
	BOOKMARK(2),
	ZONE_CARTOON(12),    // 卡通
	ZONE_ANI(13),  // 动画
	ZONE_THEME(14),        // 主题
	ZONE_STORY(15),   // 精彩故事
	ZONE_QBOOK(16),      // 精美Qbook
	jianjie(1),
	zuopin(2);
	
	private int id;
	private LogChannelSecondEnum(int i) {
		id = i;
	}
	public int toInt() {
		return id;
	}
	public String toString() {
		return String.valueOf(id);
	}
}
