package com.android.gifsep.util;

/**
 * 返回请求回调接口
 */
public interface ResultCallback<T> {
	/**
	 * 返回消息
	 */
	public void onMessage(String message);

	/**
	 * 返回成功
	 */
	public void onResult(T result);

	/**
	 * 返回失败
	 */
	public void onCode(int code);
 
}
