package com.melvenia.common.enums;

/**
 * Code that keeps ordinal() depends on this order; reordering changes those values.
 */
public enum LoginDialogTypeEnum {
	NORMAL, GUEST, QUICK
}
