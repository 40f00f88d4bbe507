package com.melvenia.loginsdk.bean;

public enum UserStatusEnum {
	Anonymous, Login, None
}
