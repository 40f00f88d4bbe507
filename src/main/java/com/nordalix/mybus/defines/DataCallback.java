/*
 * Callback receiving an int status, or an int code with bytes.
 */
package com.nordalix.mybus.defines;

// 数据回调。
public interface DataCallback {
	void onStatus(int state);
	void onData(int what, byte[] result);
}
