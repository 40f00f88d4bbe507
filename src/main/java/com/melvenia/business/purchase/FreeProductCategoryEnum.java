package com.melvenia.business.purchase;

/** The kind of product an order unlocked; PERSON_QXS is a personal light-novel (QBOOK) order. */
public enum FreeProductCategoryEnum {
	/**
	 * The only constant, so a value of this type is either PERSON_QXS or null.
	 */
	PERSON_QXS
}
