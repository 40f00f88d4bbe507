package com.melvenia.loginsdk.bean;

/** A login-SDK call's result for the screens: isSuccess 0 = ok; errorCode 1 no network, 2 weak network. */
public class ResponseBean<T> {

	public int isSuccess = 1;
	public String message = "";
	public T result;
	public int errorCode = 0;

	public ResponseBean(int isSuccess, String message, T result) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.result = result;
	}

	public boolean isSuccess() {
		return isSuccess == 0;
	}
}
