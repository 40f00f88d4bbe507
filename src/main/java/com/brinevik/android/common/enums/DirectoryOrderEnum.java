package com.brinevik.android.common.enums;

public enum DirectoryOrderEnum {
	ASC, DESC
}
