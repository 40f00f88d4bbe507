/*
 * First-level column codes for operator logs. Several constants share a code: HOME,
 * CARTOON_PACKAGE_BAG and USER all have 1. A received code therefore cannot tell which constant
 * was sent; toString returns only that code, and NONE (-1) marks an unset value.
 */
package com.melvenia.android.proxy.log;

/**
 * 支持的一级栏目，分类，跟二级的一致，用整型表示
 */
public enum LogChannelFirstEnum {
	NONE(-1),
	HOME(1), // 首页
	RANK(2),// 排行
	CATEGORY(3), // 分类
	TOPIC(4), // 专题
	NEW(5),
	CARTOON_PACKAGE_BAG(1),
	MAGAZINE_PACKAGE_BAG(2),
	BRAND_PACKAGE_BAG(3),
	PLACE_PACKAGE_BAG(4),

	CARTOON(12), // 卡通
	ANIMATION(13), // 动画
	THEME(14), // 主题
	STORY(15), // 精彩故事
	QBOOK(16), // 精美Qbook


	USER(1),
	BOOKMARK(2),
	COMMENT(3),
	FAVORITES(4),
	SUBSCRIBE(5),
	CONSUME(6),
	;

	private int firstLogoInt = 1;
	private String firstLogo = "";

	LogChannelFirstEnum(int i) {
		firstLogoInt = i;
		firstLogo = String.valueOf(firstLogoInt);
	}

	public int toInt() {
		return firstLogoInt;
	}

	public String toString() {
		return firstLogo;
	}
}
