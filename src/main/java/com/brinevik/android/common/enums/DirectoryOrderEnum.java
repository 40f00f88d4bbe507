package com.brinevik.android.common.enums;

/** The catalogue's order: first chapter first (0) or last first (1). */
public enum DirectoryOrderEnum {
	ASC, DESC;

	/**
	 * The int is the ordinal, so reordering ASC and DESC changes the value sent.
	 */
	public int toInt() {
		return ordinal();
	}
}
