package com.brinevik.framwork;

/**
 * Result of a logic call handed back to the view: isSuccess 0 = ok, else failed with errorCode
 * (0 other, 1 no network, 2 network failure, 3 no SIM) and message.
 */
public class ResponseBean<T> {

	/**
	 * Starts at 1, failed, so a bean nobody fills never reads as success.
	 */
	public int isSuccess = 1;
	public String message = "";
	public T result;
	public int errorCode = 0;
	public boolean isCacheData = false;
	public String url;

	public ResponseBean() {
	}

	public ResponseBean(int isSuccess, T result) {
		this.isSuccess = isSuccess;
		this.result = result;
	}

	public ResponseBean(int isSuccess, String message, T result) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.result = result;
	}

	public boolean isSuccess() {
		return isSuccess == 0;
	}

	/**
	 * Also false on success with a null result.
	 */
	public boolean isSuccessForResult() {
		return isSuccess() && result != null;
	}

	public static <T> ResponseBean<T> getFailBean() {
		return new ResponseBean<T>(1, null);
	}
}
