package com.melvenia.message;

public enum MessageAction {
	OperatorLog
}
