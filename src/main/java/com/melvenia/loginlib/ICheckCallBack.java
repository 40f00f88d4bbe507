/*
 * Receives CheckAppTask's outcome on the main thread: true unless a successful check said
 * otherwise.
 */
package com.melvenia.loginlib;

/**
 * 通知CheckApp结果的回调接口
 */
public  interface ICheckCallBack {

	public void checkResponse(boolean isPass);
	
}
