package com.melvenia.loginsdk.bean;

/** The kind of account: none (visitor), a China Mobile number, another carrier's number, an e-mail account. */
public enum UserType {
	NONE, CMCC, OTHER_PHONE, EMAIL
}
