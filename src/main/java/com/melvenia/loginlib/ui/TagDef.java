package com.melvenia.loginlib.ui;

/** View tags of the "get code" button: whether the code may be read from the SMS inbox. */
public class TagDef {

	public static final String IS_SUPPORT_AUTO_MMS = "is_support_auto_mms";
	public static final String NOT_SUPPORT_AUTO_MMS = "not_support_auto_mms";
}
