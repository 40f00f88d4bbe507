package com.melvenia.common.enums;

public enum UserStatusEnum {
	/**
	 * NetworkInfoDP starts in None and treats Anonymous as a visitor.
	 */
	Anonymous, Login, None
}
