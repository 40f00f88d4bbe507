package com.melvenia.common.enums;

public enum PushEnterPageEnum {
	intoDetail
}
